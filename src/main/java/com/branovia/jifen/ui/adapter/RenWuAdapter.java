/*
 * Shows a task detail screen as a RecyclerView. Position 0 is one content row whose HTML is
 * rendered into a TextView, and each later position shows one entry of the buttons list, offset by
 * one. Button taps are reported through OnItemClickListener with the adapter position, so the
 * listener must subtract one to reach the matching ButtonsBean. Only the last button row shows its
 * rl_1 container.
 */
package com.branovia.jifen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.branovia.jifen.R;
import com.branovia.jifen.bean.RenwuNrBean;
import com.branovia.jifen.bean.RewuXqBean;
import com.branovia.jifen.ui.widget.ClickSpanHelper;
import com.branovia.jifen.ui.widget.HtmlImageGetter;
import com.branovia.jifen.utils.HtmlTagHandler;

import java.util.List;

public class RenWuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static int TYPE_NR = 1, TYPE_BUTTON = 2;

    private View currentView;
    private Context context;

    private RenwuNrBean nrBean;
    private List<RewuXqBean.DataBean.ButtonsBean> buttons;
    private OnItemClickListener listener;

    public RenWuAdapter(RenwuNrBean nrBean, List<RewuXqBean.DataBean.ButtonsBean> buttons, Context context) {
        this.nrBean = nrBean;
        this.buttons = buttons;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        if(position == 0) {
            return TYPE_NR;
        }else {
            return TYPE_BUTTON;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        if(viewType == TYPE_NR) {
            currentView = LayoutInflater.from(context).inflate(R.layout.item_renwu_xq, parent, false);
            viewHolder = new NRViewHolder(currentView);
        }else if(viewType == TYPE_BUTTON) {
            currentView = LayoutInflater.from(context).inflate(R.layout.item_an_niu, parent, false);
            viewHolder = new ButtonViewHolder(currentView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof NRViewHolder) {
            NRViewHolder nrViewHolder = (NRViewHolder)holder;
            // A null neirong skips rendering completely and leaves the text view untouched.
            if (nrBean.neirong != null) {
                // LinkMovementMethod makes link spans in the rendered HTML respond to taps.
                nrViewHolder.tvZhWen.setMovementMethod(LinkMovementMethod.getInstance());

                ClickSpanHelper clickSpanHelper = new ClickSpanHelper(context);
                HtmlImageGetter htmlImgGetter = new HtmlImageGetter(context, nrViewHolder.tvZhWen);
                // Html.fromHtml loads img tags through HtmlImageGetter into tvZhWen, and passes
                // any tag that Html does not handle itself to HtmlTagHandler, which is given the
                // view's current text colours.
                nrViewHolder.tvZhWen.setText(Html.fromHtml(nrBean.neirong, htmlImgGetter, new HtmlTagHandler(context, nrViewHolder.tvZhWen.getTextColors())));
            }
        }else if(holder instanceof ButtonViewHolder){
            ButtonViewHolder buttonViewHolder = (ButtonViewHolder)holder;
            // Button i sits at position i+1, so buttons.get(position - 1) picks it.
            if(position > 0) {
                RewuXqBean.DataBean.ButtonsBean button = buttons.get(position - 1);
                buttonViewHolder.tvBton.setText(button.content);
                // With 3 buttons, positions 1 to 3 are buttons and only position 3 shows rl_1; the
                // others set it to GONE.
                if(position == buttons.size() ){
                    buttonViewHolder.rl_1.setVisibility(View.VISIBLE);
                }else{
                    buttonViewHolder.rl_1.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // One content row plus one per button, so buttons must not be null.
        return buttons.size()+1;
    }

    class NRViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @Bind(R.id.tv_ZhWen)
        TextView tvZhWen;


        public NRViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        @Override
        public void onClick(View v) {
            if(listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    class ButtonViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @Bind(R.id.tv_bton)
        TextView tvBton;
        @Bind(R.id.rl_1)
        RelativeLayout rl_1;

        public ButtonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Only the button text is clickable, not the whole row, and the reported position
            // still includes the content row's offset.
            tvBton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if(listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
