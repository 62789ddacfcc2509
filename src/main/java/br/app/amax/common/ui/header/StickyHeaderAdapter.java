/*
 * Lets an adapter supply sticky headers: a string id for each item position, plus creation and
 * binding of header holders.
 */
package br.app.amax.common.ui.header;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public interface StickyHeaderAdapter<T extends RecyclerView.ViewHolder> {
    String getHeaderId(int position);

    T onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(T viewholder, int position);
}
