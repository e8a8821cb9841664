/*
 * Assigns viewModel in onViewCreated, before super runs, by reading the generic argument through
 * reflection and asking the host activity's ViewModelProviders for that class. It then registers
 * the fragment as its own lifecycle observer, so the IArchLifecycle hooks fire. Reading viewModel
 * before onViewCreated throws, because the lateinit is still unset.
 */
package cn.welrefen.demo.arch

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import cn.welrefen.demo.ui.AbstractFragment
import java.lang.reflect.ParameterizedType

/**
 * Fragment with a ViewModel. The ViewModel is the host activity's instance of the class named by
 * the direct superclass's type argument, so the fragments of one screen share it with the screen.
 */
abstract class ArchFragment<VM : BaseViewModel> : AbstractFragment(), IArchLifecycle {
    lateinit var viewModel: VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Ready before initFragment (run by super) and the init calls after it.
        @Suppress("UNCHECKED_CAST")
        val cls = (this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        viewModel = ViewModelProviders.of(requireActivity()).get(cls)
        // Registering makes the owner callbacks below run.
        lifecycle.addObserver(this)
        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * Empty defaults, so a subclass overrides only the events it needs.
     */
    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    override fun onLifecycleChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
    }
}
