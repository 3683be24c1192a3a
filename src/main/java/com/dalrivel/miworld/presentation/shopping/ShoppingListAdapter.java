/*
 * Binds shopping items into product rows in one of two modes chosen with setEditMode. View mode
 * shows the committed quantity and buy and remove buttons. Their clicks go to the observer's
 * shared listener, told apart by ProductAction tags and position ids. Edit mode shows a selection
 * checkbox and, for items without a deal, an editable quantity saved on the item as a pending
 * value. Rows find their item through the position kept in the checkbox and quantity tags, because
 * recycled views change position. isValidForEditShoppingItems commits the pending quantities and
 * checks them against available stock.
 */
package com.dalrivel.miworld.presentation.shopping;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.dalrivel.miworld.R;
import com.dalrivel.miworld.model.ProductAction;
import com.dalrivel.miworld.model.datastructure.ProductBase;
import com.dalrivel.miworld.model.datastructure.ShoppingItemModel;
import com.dalrivel.miworld.presentation.AnimateFirstDisplayListener;

import java.util.ArrayList;
import java.util.List;

public class ShoppingListAdapter extends ArrayAdapter<ShoppingItemModel> {
    /**
     * Backing list read by getCount and getItem, so items added through ArrayAdapter's own add
     * methods are never shown.
     */
    private List<ShoppingItemModel> shoppingListItems;
    private Context mCtxt;
    private DisplayImageOptions options;
    private ImageLoadingListener animateFirstListener = new AnimateFirstDisplayListener();
    private IShoppingListAdapter mObserver;
    /**
     * Read on every bind to choose the row layout; it only takes effect on the next redraw.
     */
    private boolean isEditMode = false;
    /**
     * Quantity of the row currently being bound, reused across getView calls. It holds the pending
     * value in edit mode and the committed value in view mode, and is compared with stock at the
     * end of each bind.
     */
    private int quantity = 0;

    public ShoppingListAdapter (Context context, IShoppingListAdapter observer) {
        // The layout id given here is not used for inflation, because getView inflates rows
        // itself.
        super(context, R.layout.view_product);
        mObserver = observer;
        mCtxt = context;
        int stub_id = R.drawable.ic_product_default;
        getContext().getResources().getDrawable(R.drawable.bg_product_logo_list).getMinimumWidth();
        // One default drawable is shown while loading, for an empty URI and on failure. Images are
        // cached in memory and on disk and oriented by their EXIF data.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(stub_id)
                .showImageForEmptyUri(stub_id)
                .showImageOnFail(stub_id)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(true)
                .build();
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        ViewHolder holder;
        View v = convertView;

        // A new row gets a holder stored in its tag, and a recycled row reuses its holder. For
        // that reason each view setting below is written in both modes.
        if (v == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.view_product, parent, false);
            holder = new ViewHolder(v);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Refreshed on every bind so the watcher and the checkbox listener read the row's current
        // position, not the one they were created for.
        holder.chkSelection.setTag(position);
        holder.etQuantity.setTag(position);

        final ShoppingItemModel shoppingItem = getItem(position);
        ProductBase product = shoppingItem.getProductOrDeal();
        // product base
        ImageLoader.getInstance().displayImage(product.getSmallImage(), holder.ivLogo, options, animateFirstListener);
        holder.tvPrice.setText(getContext().getString(R.string.s_price_fmt, shoppingItem.price));
        holder.tvTitle.setText(product.getName());
        // Each attribute is written as "name: title" with a separator after every entry but the
        // last. With two attributes the result is "a: x, b: y".
        String color_size = "";
        if (getItem(position).selectedAttributes != null) {
            for (int i = 0; i < getItem(position).selectedAttributes.size(); i++) {
                ProductBase.Attribute attribute = getItem(position).selectedAttributes.get(i);

                if (i != getItem(position).selectedAttributes.size() - 1) {
                    color_size += attribute.optionName + ": " + attribute.title + ", ";
                } else {
                    color_size += attribute.optionName + ": " + attribute.title;
                }
            }
        }
        holder.tvDescription.setText(color_size);
        // Edit mode shows the pending quantity the user typed; view mode shows the committed one.
        if (isEditMode)
            quantity = getItem((Integer) holder.etQuantity.getTag()).getUpdateQuantityOrdered();
        else
            quantity = getItem((Integer) holder.etQuantity.getTag()).getQuantityOrdered();

        if (isEditMode) {
            ((ViewGroup) v).setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS); //in edit mode the row children may take focus
            holder.btnBuy.setVisibility(View.GONE);
            holder.btnRemoveCart.setVisibility(View.GONE);
            holder.chkSelection.setVisibility(View.VISIBLE);

            holder.chkSelection.setId(position);

            holder.etQuantity.setText(Integer.toString(quantity));


            // Deal items show a read-only quantity text. Other items get the editable field and a
            // focusable container.
            if (shoppingItem.getDealId() != 0) {
                holder.etQuantity.setVisibility(View.GONE);
                holder.tvQuantity.setVisibility(View.VISIBLE);
                holder.etQuantity.setEnabled(false);
                holder.layoutContainer.setFocusable(false);

                holder.etQuantity.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            } else {
                holder.etQuantity.setVisibility(View.VISIBLE);
                holder.tvQuantity.setVisibility(View.GONE);
                holder.etQuantity.setEnabled(true);
                holder.etQuantity.setEnabled(true);

                holder.layoutContainer.setFocusable(true);
            }

            // Warns on the committed quantity, not the typed one. With 5 ordered and 3 available,
            // the field shows the available-count text followed by 3.
            if (getItem(position).getQuantityOrdered() > getItem(position).getAvailableItemsCount()) {
                holder.etQuantity.setError(getContext().getText(R.string.s_available_item_count) + " " + shoppingItem.getAvailableItemsCount());
            }

            final ViewHolder holderRef = holder;
            // Each non-empty edit is stored as the pending quantity of the item at the tagged
            // position. Empty text leaves the previous pending value. The watcher of an earlier
            // bind is removed first, so a recycled row keeps one.
            holder.etQuantity.removeTextChangedListener(holder.quantityWatcher);
            holder.quantityWatcher = new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String editvalue = holderRef.etQuantity.getEditableText().toString();

                    if (!TextUtils.isEmpty(editvalue))
                        getItem((Integer)holderRef.etQuantity.getTag()).setUpdateQuantityOrdered(Integer.parseInt(editvalue));
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable editValue) {
                }
            };
            holder.etQuantity.addTextChangedListener(holder.quantityWatcher);


            // Writes the checked state to the tagged item and tells the observer. It is attached
            // before the setChecked call below, so that call can fire it and report the item's own
            // value back.
            holder.chkSelection.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(final CompoundButton buttonView, boolean isChecked) {

                    getItem((Integer) buttonView.getTag()).setSelected(isChecked);
                    holderRef.chkSelection.setChecked(getItem((Integer) buttonView.getTag()).isSelected());
                    mObserver.onSelectItem();
                }
            });

            holder.chkSelection.setChecked(getItem(position).isSelected());

        } else {
            ((ViewGroup) v).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);//in view mode the row children cannot take focus
            holder.etQuantity.setVisibility(View.GONE);
            holder.tvQuantity.setVisibility(View.VISIBLE);
            holder.btnBuy.setVisibility(View.VISIBLE);
            holder.btnRemoveCart.setVisibility(View.VISIBLE);
            holder.chkSelection.setVisibility(View.GONE);

            holder.tvQuantity.setText(getContext().getString(R.string.s_quantity_fmt, quantity));
            holder.btnBuy.setId(position);
            holder.btnRemoveCart.setId(position);

            // isEditMode is false here, so each item bound in view mode has its selection cleared;
            // items that are not redrawn keep their selection.
            getItem(position).setSelected(isEditMode);

            holder.tvQuantity.setVisibility(View.VISIBLE);
            holder.btnBuy.setVisibility(View.VISIBLE);
            holder.btnRemoveCart.setVisibility(View.VISIBLE);
            // The tags tell the observer's shared listener which action was pressed, and the ids
            // set above carry the row position.
            holder.btnBuy.setTag(ProductAction.BUY);
            holder.btnRemoveCart.setTag(ProductAction.CART_REMOVE);

            holder.chkSelection.setChecked(getItem(position).isSelected());
        }
        // Both buttons share the observer's single listener, which tells them apart by tag and id.
        if (mObserver != null) {
            holder.btnBuy.setOnClickListener(mObserver.getOnClickListener());
            holder.btnRemoveCart.setOnClickListener(mObserver.getOnClickListener());
        }

        int availableItemsQuantity = getItem(position).getAvailableItemsCount();

        // Gray marks rows that are out of stock or ordered beyond stock. With 2 available and
        // quantity 3 the row is gray, and with 0 available it is gray even at quantity 0.
        if (availableItemsQuantity == 0 || availableItemsQuantity < quantity) {
            v.setBackgroundColor(mCtxt.getResources().getColor(R.color.c_gray));
        } else {
            v.setBackgroundColor(mCtxt.getResources().getColor(android.R.color.transparent));
        }

        return v;
    }

    @Override
    public int getCount() {
        return getItems().size();
    }

    @Override
    public ShoppingItemModel getItem(int position) {
        return getItems().get(position);
    }

    /**
     * Ids are positions, not item ids; getItemPosition maps an item id back to a position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public boolean isEditMode() {
        return isEditMode;
    }

    public void setEditMode(boolean mode) {
        isEditMode = mode;
    }

    /**
     * Caches a row's child views. quantityWatcher keeps the current watcher so the next bind can
     * remove it before adding a new one.
     */
    static class ViewHolder {
        ImageView ivLogo;
        TextView tvPrice;
        TextView tvTitle;
        TextView tvDescription;
        ImageButton btnBuy;
        ImageButton btnRemoveCart;
        EditText etQuantity;
        TextView tvQuantity;
        CheckBox chkSelection;
        LinearLayout layoutContainer;
        TextWatcher quantityWatcher;

        public ViewHolder(View view) {
            ivLogo = (ImageView) view.findViewById(R.id.image_logo);
            tvPrice = (TextView) view.findViewById(R.id.text_price);
            tvTitle = (TextView) view.findViewById(R.id.text_product_name);
            tvDescription = (TextView) view.findViewById(R.id.text_description);
            btnBuy = (ImageButton) view.findViewById(R.id.button_buy);
            btnRemoveCart = (ImageButton) view.findViewById(R.id.button_remove);
            etQuantity = (EditText) view.findViewById(R.id.editText_quantity);
            tvQuantity = (TextView) view.findViewById(R.id.textView_quantity);
            chkSelection = (CheckBox) view.findViewById(R.id.checkBox_selection);
            layoutContainer = (LinearLayout) view.findViewById(R.id.layout_container);
        }
    }

    /**
     * Created on the first call and never null afterwards. Callers fill the returned list directly
     * and then need notifyDataSetChanged for rows to update.
     */
    public List<ShoppingItemModel> getItems() {
        if (shoppingListItems == null)
            shoppingListItems = new ArrayList<ShoppingItemModel>();
        return shoppingListItems;
    }

    /**
     * Linear search that returns the first position whose item id matches, or -1 when none does.
     */
    public int getItemPosition(int itemId) {
        for (int i = 0; i < shoppingListItems.size(); i++) {
            if (shoppingListItems.get(i).getId() == itemId)
                return i;
        }

        return -1;
    }


    /**
     * When the quantity field loses focus, its input type is set back to plain numbers; the stored
     * deal value is not read.
     */
    private class MyFocusChangeListener implements View.OnFocusChangeListener {
        private int isDeal;

        public MyFocusChangeListener(int isDeal) {
            this.isDeal = isDeal;
        }

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (v.getId() == R.id.editText_quantity && !hasFocus) {

                ((EditText) v).setInputType(InputType.TYPE_CLASS_NUMBER);
            }
        }

    }

    /**
     * Copies each item's pending quantity into its ordered quantity, deal items included.
     */
    public void editShoppingItems() {
        for (ShoppingItemModel item : shoppingListItems) {
            item.setQuantityOrdered(item.getUpdateQuantityOrdered());
        }
    }

    /**
     * Commits first, so quantities change even when the result is false. Returns false at the
     * first item ordering more than its stock, for example 4 ordered with 3 available. An empty
     * list counts as valid.
     */
    public boolean isValidForEditShoppingItems() {
        editShoppingItems();
        boolean isValid = true;

        for (ShoppingItemModel item : shoppingListItems) {
            if (item.getQuantityOrdered() > item.getAvailableItemsCount()) {
                isValid = false;
                break;
            }
        }

        return isValid;
    }
}
