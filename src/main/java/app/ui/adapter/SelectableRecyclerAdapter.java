/*
 * Drives a RecyclerView of items with an optional header and footer row, and tracks which rows are
 * selected in single- or multiple-choice mode. Row kinds are view types 0 for the header, 1 for
 * items and 2 for the footer. getItemViewType derives them from the layout ids and getItemCount,
 * and onBindViewHolder uses them to pick the data item, wire clicks and show or hide the footer.
 * Selection lives in selectionMap keyed by adapter position; it is filled as rows are bound and
 * changed by setItemSelected, which refreshes the affected rows.
 */
package app.ui.adapter;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 支持单选/多选的RecyclerView适配器
 */
public abstract class SelectableRecyclerAdapter<T> extends RecyclerView.Adapter<SelectableRecyclerAdapter.RecyclerViewHolder> {

    public List<T> items;
    /**
     * Keys are adapter positions, so with a header, the first item sits under key 1.
     */
    public Map<Integer, Boolean> selectionMap;
    /**
     * -1 means there is no header or footer layout; any other value makes that row exist.
     */
    public int itemLayoutId, headerLayoutId = -1, footerLayoutId = -1;
    /**
     * Set on each click to the single-mode selection as it stood before that click toggles
     * anything.
     */
    public int selectedPosition;
    public OnItemClickListener listener;
    // Selectable Property
    public Boolean clickable = false;
    public int choiceMode = CHOICE_MODE_MULTIPLE;
    public static final int CHOICE_MODE_SINGLE = 1000;
    public static final int CHOICE_MODE_MULTIPLE = 1001;
    // Footer Mode
    public static final int FOOTER_MODE_VISIBLE = 1;
    public static final int FOOTER_MODE_GONE = 2;
    /**
     * Only affects the footer row's visibility in onBindViewHolder; the footer still counts in
     * getItemCount while it is gone.
     */
    public int footerMode = FOOTER_MODE_GONE;

    /**
     * Set Items + Layout ID
     */
    public SelectableRecyclerAdapter(List<T> items, int itemResource) {
        this.itemLayoutId = itemResource;
        this.items = items;
        this.selectionMap = new HashMap<>();
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, final int position) {
        // 设置未被选中
        if(isItemSelected(position) == null) selectionMap.put(position, false);
        // 点击事件
        if(clickable && getItemViewType(position) == 1) {
            // The listener captures the position this row was bound at, so a click acts on that
            // position until the row is bound again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = getSelectedPosition();
                    // Item点击事件
                    if(listener != null) listener.onItemClick(holder, position);
                    // Item选择状态更改事件
                    setItemSelected(position, !isItemSelected(position));

                }
            });
        }
        // 数据填充
        T item = null;
        // With a header, adapter position p shows items.get(p - 1); header and footer rows pass a
        // null item to convert.
        if(getItemViewType(position) == 1 && headerLayoutId != -1) item = items.get(position - 1);
        else if(getItemViewType(position) == 1) item = items.get(position);
        convert(holder, position, item);
        // 设置Footer
        if (footerMode == FOOTER_MODE_VISIBLE && getItemViewType(position) == 2) {
            holder.itemView.setVisibility(View.VISIBLE);
        } else if (getItemViewType(position) == 2){
            holder.itemView.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Item
        if(viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
            return new RecyclerViewHolder(view);
        }
        // Header
        else if(viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(headerLayoutId, parent, false);
            return new RecyclerViewHolder(view);
        }
        // Footer
        else if(viewType == 2) {
            View view = LayoutInflater.from(parent.getContext()).inflate(footerLayoutId, parent, false);
            return new RecyclerViewHolder(view);
        }
        return null;
    }

    /**
     * 给除Header、Footer的布局赋值，id、内容等
     */
    public abstract void convert(RecyclerViewHolder holder, int position, T item);

    @Override
    public int getItemCount() {
        // For example, 3 items with both a header and a footer give 5 rows: 0 is the header, 1 to
        // 3 are the items and 4 is the footer.
        if(headerLayoutId == -1 && footerLayoutId == -1) return items.size();
        else if(headerLayoutId != -1 && footerLayoutId != -1) return items.size() + 2;
        else if(headerLayoutId == -1 ||footerLayoutId == -1) return items.size() + 1;
        else return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // header
        if(headerLayoutId != -1 && position == 0) return 0;
        // footer
        if(footerLayoutId != -1 && position == getItemCount() - 1) return 2;
        // item
        return 1;
    }

    public Boolean isItemSelected(int position) {
        return selectionMap.get(position);
    }

    public void setItemSelected(int position, boolean isSelected) {
        // In single mode a request to deselect is ignored. Selecting clears every other true entry
        // and redraws each one before marking this position.
        if(choiceMode == CHOICE_MODE_SINGLE) {
            Set set = selectionMap.keySet();
            Iterator<Integer> iterator = set.iterator();
            if(!isSelected) return;
            while(iterator.hasNext()) {
                int key = iterator.next();
                if(selectionMap.get(key)) {
                    selectionMap.put(key, false);
                    notifyItemChanged(key);
                }
            }
            selectionMap.put(position, true);
        } else if(choiceMode == CHOICE_MODE_MULTIPLE) {
            // Multiple mode just records the flag for this position.
            selectionMap.put(position, isSelected);
        } else {
            return;
        }
        notifyItemChanged(position);
    }

    /**
     * Returns the first key mapped to true in single mode, or -1 when none is selected; in
     * multiple mode it always returns -1.
     */
    public Integer getSelectedPosition() {
        if(choiceMode == CHOICE_MODE_SINGLE) {
            // SINGLE
            Set keySet = selectionMap.keySet();
            Iterator<Integer> iterator = keySet.iterator();
            while(iterator.hasNext()) {
                int key = iterator.next();
                // 找到了就返回，否则返回-1
                if(selectionMap.get(key)) return key;
            }
        }
        return -1;
    }

    // Setters of listener, clickable
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setClickable(Boolean clickable) {
        this.clickable = clickable;
    }

    // OnItemClickListener
    public interface OnItemClickListener {
        void onItemClick(RecyclerViewHolder viewHolder, int position);
    }

    // RecyclerViewHolder
    public static class RecyclerViewHolder extends RecyclerView.ViewHolder {
        public SparseArray<View> views;

        public RecyclerViewHolder(View view) {
            super(view);
            views = new SparseArray<>();
        }

        /**
         * 根据id查找View并缓存
         */
        public <T extends View> T findView(int id) {
            // Caches each lookup by id, so repeated binds of the same row skip findViewById.
            View view = views.get(id);
            if(view == null) {
                view = itemView.findViewById(id);
                views.append(id, view);
            }
            return (T) view;
        }

        /**
         * 设置TextView的text值
         */
        public void setText(String dataStr, int viewId) {
            TextView textView = findView(viewId);
            textView.setText(dataStr);
        }
    }

}
