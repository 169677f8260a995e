/*
 * Plain holder for a name, phone and text content, all nullable and unset by default.
 */
package cn.meltavik.netcall.entity

class AnalogInfo {
    var name: String? = null
    var phone: String? = null
    var content: String? = null
}
