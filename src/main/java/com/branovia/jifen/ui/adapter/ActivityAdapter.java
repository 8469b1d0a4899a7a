/*
 * Shows a fixed list of four rows: a title, an NR progress row, a TUIJIN progress row and an
 * instruction row. getItemViewType maps each position straight to a type, and onCreateViewHolder
 * inflates the matching layout and holder. onBindViewHolder reads only the first number in data
 * and uses it to decide which icons and arrows of the two progress rows are shown selected.
 * Nothing changes the title and instruction rows after inflation. Each holder passes taps on its
 * whole row to the single listener stored in the adapter, together with the row's position.
 */
package com.branovia.jifen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.branovia.jifen.R;

import java.util.List;

public class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only element 0 is read: the single count compared against the thresholds in
     * onBindViewHolder. The field holds the caller's list by reference, so changes the caller
     * makes show up at the next bind.
     */
    private List<Integer> data;

    /**
     * Type codes double as positions: the row at position N has type N.
     */
    public static int TYPE_TITLE = 0;
    public static int TYPE_NR = 1;
    public static int TYPE_TUIJIN = 2;
    public static int TYPE_INSTRUCTION = 3;

    private Context context;
    private View currentView;
    /**
     * Each holder reads this field when a tap happens, so setting it after the holders exist still
     * takes effect. While it is null, taps are ignored.
     */
    private OnItemClickListener itemClickListener;

    public ActivityAdapter(List<Integer> data, Context context) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 each get their own type. Position 3 falls through to
        // TYPE_INSTRUCTION, and so would any larger position.
        return position == 0 ? TYPE_TITLE : position == 1 ? TYPE_NR : position == 2 ? TYPE_TUIJIN : TYPE_INSTRUCTION;
    }

    @Override
    public int getItemCount() {
        // The row count is fixed at four and does not depend on data, so all rows appear even when
        // data is null or empty. Only the highlight state of the two progress rows depends on
        // data.
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // The four branches cover every value getItemViewType returns, so viewHolder is not left
        // null for this adapter's own types.
        if (viewType == TYPE_TITLE) {
            currentView = LayoutInflater.from(context).inflate(R.layout.item_activity_title, parent, false);
            viewHolder = new TitleViewHolder(currentView);
        } else if (viewType == TYPE_NR) {
            currentView = LayoutInflater.from(context).inflate(R.layout.item_activity_tu1, parent, false);
            viewHolder = new NRViewHolder(currentView);
        } else if (viewType == TYPE_TUIJIN) {
            currentView = LayoutInflater.from(context).inflate(R.layout.item_activity_tu2, parent, false);
            viewHolder = new TUIJINViewHolder(currentView);
        } else if (viewType == TYPE_INSTRUCTION) {
            currentView = LayoutInflater.from(context).inflate(R.layout.item_activity_shuoming, parent, false);
            viewHolder = new InstructionViewHolder(currentView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With no count available, the method returns before touching any view. Icons keep
        // whatever selected state they already have, which on a fresh row is the layout's default.
        if (data == null || data.size() == 0) {
            return;
        } else {
            // Title and instruction holders match neither branch and are left as inflated.
            if (holder instanceof NRViewHolder) {
                NRViewHolder viewHolder = (NRViewHolder) holder;
                // Thresholds are checked from highest to lowest, so the first match wins. Counts
                // of 30, 20, 10, 6, 4 and 2 light six, five, four, three, two and one icons; below
                // 2 none are lit. The arrow is selected from 10 upward. Example: a count of 12
                // fails 30 and 20 and passes 10, so icons 1 to 4 and the arrow are selected, and
                // icons 5 and 6 are cleared.
                if (data.get(0) >= 30) {
//                    第6个点亮以及后面点
//                    6个显示是否点亮
                    viewHolder.ivInvite1.setSelected(true);
                    viewHolder.ivInvite2.setSelected(true);
                    viewHolder.ivInvite3.setSelected(true);
                    viewHolder.ivInvite4.setSelected(true);
                    viewHolder.ivInvite5.setSelected(true);
                    viewHolder.ivInvite6.setSelected(true);
//                    第一个箭头
                    viewHolder.ivArrows1.setSelected(true);

                } else if (data.get(0) >= 20) {
//                    第5个点亮以及后面点
                    viewHolder.ivInvite1.setSelected(true);
                    // Every branch sets all seven views, not only the ones it lights. A smaller
                    // count after a refresh therefore clears highlights left by a larger one.
                    viewHolder.ivInvite2.setSelected(true);
                    viewHolder.ivInvite3.setSelected(true);
                    viewHolder.ivInvite4.setSelected(true);
                    viewHolder.ivInvite5.setSelected(true);
                    viewHolder.ivInvite6.setSelected(false);
//                    第一个箭头
                    viewHolder.ivArrows1.setSelected(true);
                } else if (data.get(0) >= 10) {
//                    第4个点亮以及后面点
                    viewHolder.ivInvite1.setSelected(true);
                    viewHolder.ivInvite2.setSelected(true);
                    viewHolder.ivInvite3.setSelected(true);
                    viewHolder.ivInvite4.setSelected(true);
                    viewHolder.ivInvite5.setSelected(false);
                    viewHolder.ivInvite6.setSelected(false);
//                    第一个箭头
                    viewHolder.ivArrows1.setSelected(true);
                } else if (data.get(0) >= 6) {
//                    第3个点亮以及后面点
                    viewHolder.ivInvite1.setSelected(true);
                    viewHolder.ivInvite2.setSelected(true);
                    viewHolder.ivInvite3.setSelected(true);
                    viewHolder.ivInvite4.setSelected(false);
                    viewHolder.ivInvite5.setSelected(false);
                    viewHolder.ivInvite6.setSelected(false);
//                    第一个箭头
                    viewHolder.ivArrows1.setSelected(false);
                } else if (data.get(0) >= 4) {
//                    第2个点亮以及后面点
                    viewHolder.ivInvite1.setSelected(true);
                    viewHolder.ivInvite2.setSelected(true);
                    viewHolder.ivInvite3.setSelected(false);
                    viewHolder.ivInvite4.setSelected(false);
                    viewHolder.ivInvite5.setSelected(false);
                    viewHolder.ivInvite6.setSelected(false);
//                    第一个箭头
                    viewHolder.ivArrows1.setSelected(false);
                } else if (data.get(0) >= 2) {
//                    第1个点亮以及后面点
                    viewHolder.ivInvite1.setSelected(true);
                    viewHolder.ivInvite2.setSelected(false);
                    viewHolder.ivInvite3.setSelected(false);
                    viewHolder.ivInvite4.setSelected(false);
                    viewHolder.ivInvite5.setSelected(false);
                    viewHolder.ivInvite6.setSelected(false);
//                    第一个箭头
                    viewHolder.ivArrows1.setSelected(false);
                } else {

                    // Counts below 2, including zero and negative values, clear every icon and the
                    // arrow.
                    viewHolder.ivInvite1.setSelected(false);
                    viewHolder.ivInvite2.setSelected(false);
                    viewHolder.ivInvite3.setSelected(false);
                    viewHolder.ivInvite4.setSelected(false);
                    viewHolder.ivInvite5.setSelected(false);
                    viewHolder.ivInvite6.setSelected(false);
//                    第一个箭头
                    viewHolder.ivArrows1.setSelected(false);
                }

            } else if (holder instanceof TUIJINViewHolder) {
                TUIJINViewHolder viewHolder = (TUIJINViewHolder) holder;
                // Same scheme for icons 7 to 12, with thresholds 800, 200, 150, 100, 80 and 50.
                // ivArrows2 is selected from 50 upward and ivArrows3 from 150 upward. Example: a
                // count of 120 fails 800, 200 and 150 and passes 100, so icons 7 to 9 and
                // ivArrows2 are selected, while icons 10 to 12 and ivArrows3 are cleared.
                if (data.get(0) >= 800) {
//                    第6个点亮以及后面点
//                    6个显示是否点亮
                    viewHolder.ivInvite7.setSelected(true);
                    viewHolder.ivInvite8.setSelected(true);
                    viewHolder.ivInvite9.setSelected(true);
                    viewHolder.ivInvite10.setSelected(true);
                    viewHolder.ivInvite11.setSelected(true);
                    viewHolder.ivInvite12.setSelected(true);
//                    前两个箭头
                    viewHolder.ivArrows2.setSelected(true);
                    viewHolder.ivArrows3.setSelected(true);

                } else if (data.get(0) >= 200) {
//                    第5个点亮以及后面点
                    viewHolder.ivInvite7.setSelected(true);
                    viewHolder.ivInvite8.setSelected(true);
                    viewHolder.ivInvite9.setSelected(true);
                    viewHolder.ivInvite10.setSelected(true);
                    viewHolder.ivInvite11.setSelected(true);
                    viewHolder.ivInvite12.setSelected(false);
//                    前两个箭头
                    viewHolder.ivArrows2.setSelected(true);
                    viewHolder.ivArrows3.setSelected(true);
                } else if (data.get(0) >= 150) {
//                    第4个点亮以及后面点
                    viewHolder.ivInvite7.setSelected(true);
                    viewHolder.ivInvite8.setSelected(true);
                    viewHolder.ivInvite9.setSelected(true);
                    viewHolder.ivInvite10.setSelected(true);
                    viewHolder.ivInvite11.setSelected(false);
                    viewHolder.ivInvite12.setSelected(false);
//                    前两个箭头
                    viewHolder.ivArrows2.setSelected(true);
                    viewHolder.ivArrows3.setSelected(true);
                } else if (data.get(0) >= 100) {
//                    第3个点亮以及后面点
                    viewHolder.ivInvite7.setSelected(true);
                    viewHolder.ivInvite8.setSelected(true);
                    viewHolder.ivInvite9.setSelected(true);
                    viewHolder.ivInvite10.setSelected(false);
                    viewHolder.ivInvite11.setSelected(false);
                    viewHolder.ivInvite12.setSelected(false);
//                    前两个箭头
                    viewHolder.ivArrows2.setSelected(true);
                    viewHolder.ivArrows3.setSelected(false);
                } else if (data.get(0) >= 80) {
//                    第2个点亮以及后面点
                    viewHolder.ivInvite7.setSelected(true);
                    viewHolder.ivInvite8.setSelected(true);
                    viewHolder.ivInvite9.setSelected(false);
                    viewHolder.ivInvite10.setSelected(false);
                    viewHolder.ivInvite11.setSelected(false);
                    viewHolder.ivInvite12.setSelected(false);
//                    第一个箭头
                    viewHolder.ivArrows2.setSelected(true);
                    viewHolder.ivArrows3.setSelected(false);
                } else if (data.get(0) >= 50) {
//                    第1个点亮以及后面点
                    viewHolder.ivInvite7.setSelected(true);
                    viewHolder.ivInvite8.setSelected(false);
                    viewHolder.ivInvite9.setSelected(false);
                    viewHolder.ivInvite10.setSelected(false);
                    viewHolder.ivInvite11.setSelected(false);
                    viewHolder.ivInvite12.setSelected(false);
//                    前两个箭头
                    viewHolder.ivArrows2.setSelected(true);
                    viewHolder.ivArrows3.setSelected(false);
                } else {

                    // Counts below 50 clear all six icons and both arrows.
                    viewHolder.ivInvite7.setSelected(false);
                    viewHolder.ivInvite8.setSelected(false);
                    viewHolder.ivInvite9.setSelected(false);
                    viewHolder.ivInvite10.setSelected(false);
                    viewHolder.ivInvite11.setSelected(false);
                    viewHolder.ivInvite12.setSelected(false);
//                    前两个箭头
                    viewHolder.ivArrows2.setSelected(false);
                    viewHolder.ivArrows3.setSelected(false);
                }
            }

        }
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the tapped row view and the holder's adapter position at the moment of the tap. For
     * this adapter that position is normally 0 to 3, the same numbering as the type codes.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }

    /**
     * Holds no bound views; it only turns a tap on the title row into a listener call.
     */
    class TitleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TitleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Holds the six invite icons and the one arrow of the first progress row. The bind call in the
     * constructor fills these fields before onBindViewHolder dereferences them.
     */
    class NRViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.iv_invite1)
        ImageView ivInvite1;
        @Bind(R.id.iv_invite2)
        ImageView ivInvite2;
        @Bind(R.id.iv_invite3)
        ImageView ivInvite3;
        @Bind(R.id.iv_arrows1)
        ImageView ivArrows1;
        @Bind(R.id.iv_invite4)
        ImageView ivInvite4;
        @Bind(R.id.iv_invite5)
        ImageView ivInvite5;
        @Bind(R.id.iv_invite6)
        ImageView ivInvite6;

        public NRViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Holds icons 7 to 12 and the two arrows of the second progress row, all filled by the bind
     * call in its constructor.
     */
    class TUIJINViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @Bind(R.id.iv_invite7)
        ImageView ivInvite7;
        @Bind(R.id.iv_invite8)
        ImageView ivInvite8;
        @Bind(R.id.iv_invite9)
        ImageView ivInvite9;
        @Bind(R.id.iv_arrows3)
        ImageView ivArrows3;
        @Bind(R.id.iv_invite10)
        ImageView ivInvite10;
        @Bind(R.id.iv_invite11)
        ImageView ivInvite11;
        @Bind(R.id.iv_invite12)
        ImageView ivInvite12;
        @Bind(R.id.iv_arrows2)
        ImageView ivArrows2;

        public TUIJINViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    /**
     * Like TitleViewHolder, it only passes taps on; the instruction row has no views that change
     * with data.
     */
    class InstructionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public InstructionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
