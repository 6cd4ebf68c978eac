/*
 * Extends RecyclerView with swipe menus and vertical long-press reordering. For menus, every
 * adapter is wrapped in SwipeAdapterWrapper, which asks the SwipeMenuCreator for menus per view
 * type and puts the row view inside a SwipeMenuLayout. Reordering goes through an ItemTouchHelper
 * attached in the constructor. The wrapper observes the inner adapter while attached and stops on
 * detach; when the view is attached to the window again, it re-registers and notifies a full
 * change. Listeners are read when events happen, but the creator only affects holders created
 * after it is set.
 */
package com.raltavan.view.swipeRecyclerView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.Field;
import java.util.List;

/**
 * RecyclerView whose rows can carry swipe menus (built per view type by a SwipeMenuCreator) and
 * be reordered by a long-press drag. The adapter set here is wrapped; notifications on it pass
 * through.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    /**
     * Passed as the direction of a menu tap, to tell the left menu from the right one.
     */
    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator swipeMenuCreator;
    private OnSwipeMenuItemClickListener swipeMenuItemClickListener;
    private OnItemMoveListener onItemMoveListener;
    private OnItemStateChangedListener onItemStateChangedListener;
    private boolean longPressDragEnabled;

    public SwipeMenuRecyclerView(Context context) {
        this(context, null);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The callback reads the fields on each call, so later setter calls take effect.
        new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder) {
                // Only up and down drags are offered, and only while longPressDragEnabled; the
                // swipe directions are 0.
                return makeMovementFlags(longPressDragEnabled ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0, 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return longPressDragEnabled;
            }

            @Override
            public boolean canDropOver(@NonNull RecyclerView recyclerView, @NonNull ViewHolder current, @NonNull ViewHolder target) {
                // Rows move only among rows of their own type, so headers and footers stay put.
                return current.getItemViewType() == target.getItemViewType();
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull ViewHolder viewHolder, @NonNull ViewHolder target) {
                // Without a listener, or when it returns false, the row is not moved.
                return onItemMoveListener != null
                        && onItemMoveListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            }

            @Override
            public void onSwiped(@NonNull ViewHolder viewHolder, int direction) {
                if (onItemMoveListener != null) onItemMoveListener.onItemDismiss(viewHolder.getAdapterPosition());
            }

            @Override
            public void onSelectedChanged(ViewHolder viewHolder, int actionState) {
                // The super call runs ItemTouchHelper's own handling before the listener sees the
                // state; an actionState of 0 marks the end of a drag.
                super.onSelectedChanged(viewHolder, actionState);
                if (onItemStateChangedListener != null) {
                    onItemStateChangedListener.onSelectedChanged(viewHolder, actionState);
                }
            }
        }).attachToRecyclerView(this);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        this.swipeMenuCreator = swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener swipeMenuItemClickListener) {
        this.swipeMenuItemClickListener = swipeMenuItemClickListener;
    }

    public void setOnItemMoveListener(OnItemMoveListener onItemMoveListener) {
        this.onItemMoveListener = onItemMoveListener;
    }

    public void setOnItemStateChangedListener(OnItemStateChangedListener onItemStateChangedListener) {
        this.onItemStateChangedListener = onItemStateChangedListener;
    }

    public void setLongPressDragEnabled(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapter(Adapter adapter) {
        // After this, getAdapter returns the wrapper rather than the adapter passed in; null
        // clears the adapter.
        super.setAdapter(adapter == null ? null : new SwipeAdapterWrapper(adapter));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Adapter current = getAdapter();
        // While the view was detached, the wrapper was not observing, so notifications from the
        // inner adapter were missed. Re-registering and notifying a full change brings the rows up
        // to date.
        if (current instanceof SwipeAdapterWrapper && !((SwipeAdapterWrapper) current).observing) {
            ((SwipeAdapterWrapper) current).setObserving(true);
            current.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Adapter current = getAdapter();
        // Stops passing on inner notifications while the view is off the window.
        if (current instanceof SwipeAdapterWrapper) ((SwipeAdapterWrapper) current).setObserving(false);
    }

    /**
     * Hands every call to the wrapped adapter and puts rows with menu items into a SwipeMenuLayout.
     */
    private class SwipeAdapterWrapper extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> adapter;
        private final AdapterDataObserver observer;
        /**
         * Tracks registration so the observer is not registered twice, which the adapter's
         * observable rejects with an exception.
         */
        private boolean observing;

        SwipeAdapterWrapper(Adapter<ViewHolder> adapter) {
            this.adapter = adapter;
            // Copied in the constructor, before RecyclerView registers on the wrapper, because
            // stable ids can't change once an adapter has observers.
            setHasStableIds(adapter.hasStableIds());
            // Each inner notification is replayed on the wrapper with the same positions, since
            // the wrapper adds no rows.
            observer = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyItemMoved(fromPosition, toPosition);
                }
            };
        }

        private void setObserving(boolean observe) {
            if (observe == observing) return;
            observing = observe;
            if (observe) adapter.registerAdapterDataObserver(observer);
            else adapter.unregisterAdapterDataObserver(observer);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            // These pair with the window callbacks above; setObserving ignores repeats.
            setObserving(true);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            setObserving(false);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder holder = adapter.onCreateViewHolder(parent, viewType);
            // Without a creator, or when both menus come back empty, the inner holder is returned
            // unchanged.
            if (swipeMenuCreator == null) return holder;
            SwipeMenu leftMenu = new SwipeMenu();
            SwipeMenu rightMenu = new SwipeMenu();
            // Menus are built fresh for each holder created, keyed by view type.
            swipeMenuCreator.onCreateMenu(leftMenu, rightMenu, viewType);
            if (!leftMenu.hasMenuItems() && !rightMenu.hasMenuItems()) return holder;
            View layout = new SwipeMenuLayout(parent.getContext(), holder.itemView, holder, leftMenu, rightMenu,
                    (closeable, adapterPosition, menuPosition, direction) -> {
                        if (swipeMenuItemClickListener != null) {
                            swipeMenuItemClickListener.onItemClick(closeable, adapterPosition, menuPosition, direction);
                        }
                    });
            // itemView is final in ViewHolder, so it is replaced through reflection. If that
            // fails, the stack trace is printed and the holder still returns its own view as
            // itemView.
            try {
                // The holder's own view now sits inside the menu layout, which becomes the row.
                Field itemView = ViewHolder.class.getDeclaredField("itemView");
                itemView.setAccessible(true);
                itemView.set(holder, layout);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Routes through the payload overload so both bind paths close the menu.
            onBindViewHolder(holder, position, java.util.Collections.emptyList());
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // Closing first keeps a reused row from showing the previous row's open menu.
            if (holder.itemView instanceof SwipeMenuLayout) ((SwipeMenuLayout) holder.itemView).closeMenu();
            adapter.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public int getItemCount() {
            // Count, types, ids and view callbacks go straight to the inner adapter, so positions
            // match it one to one.
            return adapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public void onViewRecycled(@NonNull ViewHolder holder) {
            adapter.onViewRecycled(holder);
        }

        @Override
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            adapter.onViewAttachedToWindow(holder);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            adapter.onViewDetachedFromWindow(holder);
        }
    }
}
