/*
 * Holds one payment record as mutable properties, all strings except the integer qrcode, each
 * defaulting to empty or zero.
 */
package co.galrilor.android.plugin.pay.entity

data class Thrid(
    var url:String="",
    var qrcode:Int=0,
    var data:String="",
    var method:String="",
    var dingdan:String="",
    var price:String="",
    var paytype:String="",
    var brower:String="",
    var charset:String="",
    var redirect:String="",
) {
    /**
     * Overrides the generated string form, which leaves out redirect.
     */
    override fun toString(): String {
        return "Thrid(url='$url', qrcode=$qrcode, data='$data', method='$method', dingdan='$dingdan', price='$price', paytype='$paytype', brower='$brower', charset='$charset')"
    }
}
