/*
 * Adapts a nullable list of Bank to simple_list_item_1 rows, each showing a name; a null list
 * counts as zero rows.
 */
package co.galrilor.android.plugin.pay.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import co.galrilor.android.plugin.pay.entity.Bank

/**
 * The bank names for the picker's ListView, one row each, in list order.
 */
class BankDialogadapter(private val context: Context, private val banks: ArrayList<Bank>?) : BaseAdapter() {

    override fun getCount(): Int = banks?.size ?: 0

    /**
     * ListView asks only for positions below getCount, and getCount is 0 for a null list, so the
     * !! is reached only with a list present.
     */
    override fun getItem(position: Int): Bank = banks!![position]

    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled row is reused as it is; the cast relies on simple_list_item_1 having a
        // TextView as its root.
        val row = convertView ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
        (row as TextView).text = getItem(position).name
        return row
    }
}
