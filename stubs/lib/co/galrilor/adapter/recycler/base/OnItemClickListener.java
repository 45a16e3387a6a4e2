// Stand-in for the maker's RecyclerView adapter library (co.galrilor.adapter.recycler), not served.
package co.galrilor.adapter.recycler.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class OnItemClickListener {
    public abstract void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
}
