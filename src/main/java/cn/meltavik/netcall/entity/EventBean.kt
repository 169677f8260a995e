/*
 * Pairs an action name with an optional payload; as a data class, two beans are equal when both
 * match.
 */
package cn.meltavik.netcall.entity

data class EventBean(val action: String, var data: Any? = null)
