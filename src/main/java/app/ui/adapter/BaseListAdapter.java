/*
 * Base for ListView-style adapters that inflate one row layout per position and leave filling the
 * row to a subclass's bindView. Each inflated row keeps its ViewHolder as its view tag, so a
 * recycled convertView brings back its holder and that holder's cache of child views.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {
    public List<T> items;
    public int layoutId;

    public BaseListAdapter(List<T> items, int layoutId) {
        this.items = items;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // When the list hands back a recycled row, from() reads the holder from its tag instead of
        // inflating the layout again.
        ViewHolder holder = ViewHolder.from(view, viewGroup.getContext(), layoutId);
        bindView(holder, i, viewGroup.getContext());
        return holder.getRootView();
    }

    public abstract void bindView(ViewHolder holder, int i, Context context);

    public static class ViewHolder {
        public View rootView;
        public SparseArray<View> views;

        public ViewHolder(Context context, int layoutId) {
            rootView = View.inflate(context, layoutId, null);
            rootView.setTag(this);
            views = new SparseArray<>();
        }

        public static ViewHolder from(View convertView, Context context, int layoutId) {
            if(convertView == null) return new ViewHolder(context, layoutId);
            else return (ViewHolder) convertView.getTag();
        }

        public View getRootView() {
            return rootView;
        }

        /**
         * Looks a child up by id once and caches it, so later calls for that id skip findViewById;
         * an id that finds nothing caches null and is searched again next time.
         */
        public <T extends View> T findView(int id) {
            View view = views.get(id);
            if(view == null) {
                view = rootView.findViewById(id);
                views.append(id, view);
            }
            return (T) view;
        }
    }
}
