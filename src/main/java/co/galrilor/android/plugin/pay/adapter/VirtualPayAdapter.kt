/*
 * Lists payment channels for one payment type. typeId picks the row layout once at construction
 * and then picks the binding branch for every row, so the two whens must agree. Types 15 and 20
 * share the bank layout but fill it from different Pay fields. Type 1 gets an online row whose
 * image comes from setOnlinePayImg, and every other type uses the virtual layout with an icon
 * based on typeId.
 */
package co.galrilor.android.plugin.pay.adapter

import android.content.Context
import android.widget.ImageView

import co.galrilor.adapter.recycler.BxRecyclerViewAdapter
import co.galrilor.adapter.recycler.base.RecyclerViewHolder
import co.galrilor.android.plugin.pay.R
import co.galrilor.android.plugin.pay.entity.Pay
import co.galrilor.android.plugin.pay.utils.setOnlinePayImg

class VirtualPayAdapter(private val context: Context, private val typeId: Int, dataList: List<Pay>?):BxRecyclerViewAdapter<Pay>(
    context,when(typeId){
        15,20 -> {
            R.layout.item_bank_pay
        }
        1 -> {
            R.layout.item_online_pay
        }
        else -> {
            R.layout.item_virtual_pay
        }
    },dataList ){
    override fun convert(helper: RecyclerViewHolder?, item: Pay?, position: Int) {
       when(typeId){
           15 -> {
               // Branches 15, 20 and 1 throw NullPointerException on a null holder or item instead
               // of skipping the row.
               helper?:throw NullPointerException()
               item?:throw NullPointerException()
               helper.setText(R.id.item_bank_text,item.bank_type)
                   .setText(R.id.item_name_text,item.real_name)
                   .setText(R.id.item_content_text,item.bank_home)
           }
           20 -> {
               helper?:throw NullPointerException()
               item?:throw NullPointerException()
               helper.setText(R.id.item_bank_text,item.card_bank_name)
                   .setText(R.id.item_name_text,item.card_name)
                   .setText(R.id.item_content_text,item.app_tip)
           }
           1 -> {
               // The Pay id, not typeId, selects the online image; a null item throws before the
               // image view is looked up.
               val id=item?.id?:throw NullPointerException()
               val onlineImg:ImageView?=helper?.getView(R.id.online_pay_img)
               onlineImg?:throw NullPointerException()
               setOnlinePayImg(context,id,onlineImg)
               helper?:throw NullPointerException()
               helper.setText(R.id.item_title,item.name)
           }
           else ->{
               helper?.setText(R.id.item_title,item?.name)?.setText(R.id.item_content,item?.tips)
               val payImg= helper?.getView<ImageView>(R.id.virtual_pay_img)
               payImg?.setImageResource(when(typeId){
                   3->{
                       // Where the icon has two variants, man equal to 0 picks the first; any
                       // other value, or a null item, picks the second.
                       if (item?.man==0)  R.mipmap.pay_icon_weixin else  R.mipmap.pay_icon_weixin2
                   }
                   5->{
                       if (item?.man==0)  R.mipmap.pay_icon_alipay else  R.mipmap.pay_icon_alipay2
                   }
                   11->{
                       if (item?.man==0)  R.mipmap.pay_icon_qq else  R.mipmap.pay_icon_qq2
                   }
                   13->{
                       R.mipmap.pay_icon_bankq
                   }
                   17->{
                       R.mipmap.pay_icon_jd
                   }
                   19->{
                       R.mipmap.pay_icon_bd
                   }
                   21,22->{
                       R.mipmap.yunshan
                   }
                   else -> {
                       // Types without a listed icon, such as 7, show the success image.
                       R.mipmap.success
                   }
               })
           }
       }
    }
}
