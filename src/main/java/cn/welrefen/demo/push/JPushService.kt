/*
 * Declares an empty class with no members, fields or behavior.
 */
package cn.welrefen.demo.push

class JPushService {
}
