/*
 * Generic RecyclerView adapter that shows a list of T, every row inflated from one layout into a
 * BaseViewHolder. onBindViewHolder puts click and long-click handlers on the row, then calls the
 * subclass's convert to fill it. The handlers call the optional item listeners with the holder and
 * the position from that bind. setDatas swaps the list and redraws every row.
 */
package com.norridor.mlmmjs.CommonAdapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class CommonAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    protected Context mContent;
    protected List<T> mCommonDatas;
    protected int mLayoutId;

    protected OnItemClickListener onItemClickListener;
    protected OnItemLongClickListeners onLongItemClicklistener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    public void setOnLongItemClicklistener(OnItemLongClickListeners onLongItemClicklistener){
        this.onLongItemClicklistener = onLongItemClicklistener;
    }

    /**
     * The list is stored by reference and is never null-checked; getItemCount dereferences it, so
     * a null list throws once RecyclerView asks for the count.
     */
    public CommonAdapter(Context context, int layoutID, List<T> dataList) {
        this.mContent = context;
        this.mLayoutId = layoutID;
        this.mCommonDatas = dataList;
    }

    /**
     * notifyDataSetChanged rebinds all visible rows, so each one gets new handlers and a new
     * convert call.
     */
    public void setDatas(List<T> dataList){
        this.mCommonDatas = dataList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mCommonDatas.size();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseViewHolder(mContent, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {

        // The position is captured when the row is bound, so a callback reports the position from
        // the latest bind of that holder.
        holder.itemView.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Goes through OnMultiClickListener, so item clicks share its one-second throttle
                // with every other throttled click.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder, position);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(onLongItemClicklistener != null){
                    onLongItemClicklistener.onLongItemClicklistener(holder, position);
                    // consumed, so the item's click listener does not also run when the finger lifts
                    return true;
                }
                // Not consumed when no long-click listener is set, so the normal click still
                // fires.
                return false;
            }
        });

        // Runs after the handlers are set, so a subclass can replace the row's click handler
        // inside convert.
        convert(holder, position);
    }

    public abstract void convert(BaseViewHolder holder, int position);


    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position);
    }
    public interface OnItemLongClickListeners {
        /**
         * 长按点击事件
         */
        void onLongItemClicklistener(RecyclerView.ViewHolder holder, int position);
    }

}
