/*
 * Wraps one inflated RecyclerView row and gives binders that find a child view by id and set its
 * text, colour, image, background, visibility or click handler. Each child is found once with
 * findViewById and kept in a sparse array keyed by id, so later binds of the same recycled holder
 * skip the tree search. The image setters put a server base string from BaseHuiApp in front of the
 * given path and let Glide load it, showing a placeholder drawable until it arrives. Every setter
 * casts the looked-up view to the type it needs, so the id must name a view of that type.
 */
package com.norridor.mlmmjs.CommonAdapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.mlmmjs.R;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public SparseArray<View> viewArrays = new SparseArray<>();
    public Context contextViewHolder;

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself; the context
     * is kept for Glide calls.
     */
    public BaseViewHolder(Context context, ViewGroup parent, int layoutId) {
        super(LayoutInflater.from(context).inflate(layoutId, parent, false));
        this.contextViewHolder = context;
    }

    public View getItemView(){
        return itemView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId){

        // Cache lookup first; an id absent from the row gives null from findViewById, and since
        // get also returns null for it the tree is searched again on the next call.
        View view = viewArrays.get(viewId);

        if (view == null) {
            view = itemView.findViewById(viewId);
            viewArrays.put(viewId, view);
        }

        // Unchecked cast: asking for the wrong view type fails with ClassCastException where the
        // caller uses the result, not here.
        return (T)view;
    }

    /**
     * 设置文字内容
     */
    public void setTitleText(int viewID, String string) {
        ((TextView) getView(viewID)).setText(string);
    }
    public void setTitleTextColor(int viewID, int strColor, String string) {
        TextView mTextView = getView(viewID);
        mTextView.setText(string);
        mTextView.setTextColor(strColor);
    }

    /**
     * 设置图片内容
     */
    public void setImageResource(int viewID, int resID) {
        ((ImageView) getView(viewID)).setImageResource(resID);
    }
    /**
     * The argument is only the path part; it is appended to APP_SERVER_SUO_URL, so passing a full
     * address would double the prefix.
     */
    public void setImageUrl(int viewID, String thumbUrl) {//使用了缩略图
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_720x400);
        Glide.with(contextViewHolder).load(BaseHuiApp.APP_SERVER_SUO_URL + thumbUrl)
                .apply(options).into((ImageView) getView(viewID));
    }
    public void setImageHead(int viewID, String thumbUrl) {
        // Same loading as setImageUrl, but with the head placeholder shown while loading or when
        // nothing loads.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_head);
        ImageView imageView = getView(viewID);

        Glide.with(contextViewHolder).load(BaseHuiApp.APP_SERVER_SUO_URL + thumbUrl)
                .apply(options).into(imageView);
    }
    public void setBannerImageUrl(int viewID, String thumbUrl) {//使用了缩略图
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_720x400);
        Glide.with(contextViewHolder).load(BaseHuiApp.APP_SERVER_SUO_URL + thumbUrl).apply(options).into((ImageView) getView(viewID));
    }
    public void setTypeImage(int viewID, String thumbUrl) {//使用了缩略图
        // Uses the square 300x300 placeholder instead of the wide one used by the other thumbnail
        // setters.
        RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_300x300);
        Glide.with(contextViewHolder).load(BaseHuiApp.APP_SERVER_SUO_URL + thumbUrl)
                .apply(options).into((ImageView) getView(viewID));
    }

    /**
     * 设置View背景色
     */
    public void setViewBackgroundColor(int viewID, int viewColor) {
        View view = getView(viewID);
        view.setBackgroundColor(viewColor);
    }

    /**
     * 设置View显示隐藏
     */
    public void setVisibility(int viewID, int visibility) {
        getView(viewID).setVisibility(visibility);
    }
    public void setTextVisibility(int viewID, String string, int visibility) {
        TextView mTextView = getView(viewID);
        mTextView.setText(string);
        mTextView.setVisibility(visibility);
    }

    /**
     * 绑定点击事件
     */
    public void setOnClickListener(int viewID, OnMultiClickListener listener) {
        View view = getView(viewID);
        // The listener type is OnMultiClickListener, so a tap within one second of any other
        // accepted throttled tap is dropped.
        view.setOnClickListener(listener);
    }

}
