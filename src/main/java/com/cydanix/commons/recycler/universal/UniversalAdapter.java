/*
 * Stores ItemWrappers through BaseRecyclerAdapter and chooses each row's view type by asking the
 * managers, in list order, whether they match the wrapped object. The same index later selects the
 * manager that creates the holder with the adapter's inflater. Holders are bound with the
 * ItemWrapper itself, not the object inside it, and are released through recycle.
 */
package com.cydanix.commons.recycler.universal;

import android.content.Context;
import android.view.ViewGroup;

import com.cydanix.commons.recycler.BaseRecyclerAdapter;

import java.util.List;

/**
 * Adapter of ItemWrappers: the view type of an item is the index of the first manager matching the wrapped object.
 */
public class UniversalAdapter extends BaseRecyclerAdapter<ItemWrapper, BaseViewHolder> {

    /**
     * List order sets the view types, so it decides which manager wins when several match.
     */
    private final List<ViewHolderManager> managers;

    public UniversalAdapter(Context context, List<ViewHolderManager> managers) {
        super(context);
        this.managers = managers;
    }

    @Override
    public int getItemViewType(int position) {
        Object item = getItem(position).getItem();
        for (int i = 0; i < managers.size(); i++) {
            if (managers.get(i).matches(item)) {
                return i;
            }
        }
        // Every wrapped object must match some manager, otherwise layout fails here.
        throw new IllegalStateException("No ViewHolderManager for " + item);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return managers.get(viewType).createViewHolder(parent, mInflater);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Unchecked bind with the ItemWrapper itself, so holders must expect that type rather than
        // the wrapped object.
        holder.bind(getItem(position));
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        holder.recycle();
    }

    public boolean isItemTypeOf(int position, Class<?> type) {
        // Checks bounds first, so out-of-range positions such as -1 or getItemCount() give false
        // instead of throwing.
        return position >= 0 && position < getItemCount() && type.isInstance(getItem(position).getItem());
    }
}
