// Stand-in for EasyAdapter (com.yuyh.easyadapter), which no registry serves: the row holder of a
// ListView adapter, caching the views that convert() looks up.
package com.yuyh.easyadapter.abslistview;

import android.util.SparseArray;
import android.view.View;

public class EasyLVHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public EasyLVHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }
}
