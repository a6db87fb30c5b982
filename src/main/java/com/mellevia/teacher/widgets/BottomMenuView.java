/*
 * Bottom navigation bar with four tabs (home, service, message, mine) inflated from the
 * bottom_menu layout. A tab tap clears every tab's selected state and swaps the tapped tab's
 * static icon for its GIF, played once. It then marks that tab's icon and label selected and
 * forwards the tapped view to the single listener given through setOnClick. setHomeSelect and
 * setMessageSelect drive the same path from code, and the unread-count methods drive the message
 * and mine badges. Home starts selected, and setOnClick must be called before any tab is tapped or
 * selected in code.
 */
package com.mellevia.teacher.widgets;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mellevia.teacher.R;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 底部menu
 */

public class BottomMenuView extends LinearLayout {

    private Context context;

    LinearLayout ll_home;

    LinearLayout ll_service;

    RelativeLayout ll_message;

    RelativeLayout ll_mine;

    ImageView iv_home;

    ImageView iv_service;

    ImageView iv_message;

    ImageView iv_mine;

    GifImageView iv_home_gif;

    GifImageView iv_service_gif;

    GifImageView iv_message_gif;

    GifImageView iv_mine_gif;

    TextView tv_home;

    TextView tv_service;

    TextView tv_message;

    TextView tv_mine;

    /**
     * Each holds the drawable last taken from its GIF view in showGifImageView; it stays null
     * until that tab is first tapped.
     */
    GifDrawable iv_home_gifdrawable;

    GifDrawable iv_service_gifdrawable;

    GifDrawable iv_message_gifdrawable;

    GifDrawable iv_mine_gifdrawable;

    /**
     * Badge on the mine tab, shown by setMineUnReadMsg and hidden again only by
     * clearMineUnReadMsg.
     */
    TextView tv_mine_msg;

    /**
     * Badge on the message tab, driven by setUnreadMessages.
     */
    TextView tv_MessageNumber;



    /**
     * Receives every tab click after the bar has updated itself; the handlers call it without a
     * null check, so it must be set first.
     */
    private View.OnClickListener onClickListener;


    public BottomMenuView(Context context) {
        super(context);
        initView(context);
    }


    public BottomMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public BottomMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context=context;
        // attachToRoot is true, so the layout's views become children of this bar and every lookup
        // below searches them.
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_menu, this, true);

        ll_home=view.findViewById(R.id.ll_home);

        ll_service=view.findViewById(R.id.ll_service);

        ll_message=view.findViewById(R.id.ll_message);

        ll_mine=view.findViewById(R.id.ll_mine);

        iv_home=view.findViewById(R.id.iv_home);

        iv_service=view.findViewById(R.id.iv_service);

        iv_message=view.findViewById(R.id.iv_message);

        iv_mine=view.findViewById(R.id.iv_mine);

        iv_home_gif=view.findViewById(R.id.iv_home_gif);

        iv_service_gif=view.findViewById(R.id.iv_service_gif);

        iv_message_gif=view.findViewById(R.id.iv_message_gif);

        iv_mine_gif=view.findViewById(R.id.iv_mine_gif);

        tv_home=view.findViewById(R.id.tv_home);

        tv_service=view.findViewById(R.id.tv_service);

        tv_message=view.findViewById(R.id.tv_message);

        tv_mine=view.findViewById(R.id.tv_mine);

        tv_mine_msg=view.findViewById(R.id.tv_mine_msg);

        tv_MessageNumber=view.findViewById(R.id.tv_MessageNumber);

        // Only selection state is set at start; no GIF plays until a tab is clicked.
        iv_home.setSelected(true);
        tv_home.setSelected(true);

        // Selection is cleared before the new tab is marked, so exactly one tab ends selected, and
        // the listener runs last so it sees the updated bar.
        ll_home.setOnClickListener(v -> {
            hideImageView();
            showGifImageView(1);
            iv_home.setSelected(true);
            tv_home.setSelected(true);
            onClickListener.onClick(v);
        });

        ll_service.setOnClickListener(v -> {
            hideImageView();
            showGifImageView(2);
            iv_service.setSelected(true);
            tv_service.setSelected(true);
            onClickListener.onClick(v);
        });


        ll_message.setOnClickListener(v -> {
            hideImageView();
            showGifImageView(3);
            iv_message.setSelected(true);
            tv_message.setSelected(true);
            onClickListener.onClick(v);
        });


        ll_mine.setOnClickListener(v -> {
            hideImageView();
            showGifImageView(4);
            tv_mine.setSelected(true);
            iv_mine.setSelected(true);
            onClickListener.onClick(v);
        });

    }



    public BottomMenuView setOnClick(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
        return this;
    }


    public void setHomeSelect(){
        // performClick runs the home handler above, so the animation plays and the listener is
        // notified just as for a real tap.
        ll_home.performClick();
    }


    public void setMessageSelect(){
        ll_message.performClick();
    }


    /**
     * Resets all four tabs to their static icons, then for index 1 to 4 (home, service, message,
     * mine) hides that tab's icon and shows its GIF; any other index leaves every tab on its
     * static icon.
     */
    private void showGifImageView(int index){
         iv_home_gif.setVisibility(GONE);
         iv_service_gif.setVisibility(GONE);
         iv_message_gif.setVisibility(GONE);
         iv_mine_gif.setVisibility(GONE);
         iv_home.setVisibility(VISIBLE);
         iv_service.setVisibility(VISIBLE);
         iv_message.setVisibility(VISIBLE);
         iv_mine.setVisibility(VISIBLE);
         switch (index){
             case 1:
                 iv_home.setVisibility(GONE);
                 // The cast requires the layout to give each GIF view a GifDrawable; the drawable
                 // is fetched again on each tap.
                 iv_home_gifdrawable = (GifDrawable) iv_home_gif.getDrawable();
                 // One loop, then reset to the first frame and start, so each tap replays the
                 // animation once from the beginning rather than resuming it.
                 iv_home_gifdrawable.setLoopCount(1);
                 iv_home_gif.setVisibility(VISIBLE);
                 iv_home_gifdrawable.reset();
                 iv_home_gifdrawable.start();
                 break;
             case 2:
                 iv_service.setVisibility(GONE);
                 iv_service_gifdrawable = (GifDrawable) iv_service_gif.getDrawable();
                 iv_service_gifdrawable.setLoopCount(1);
                 iv_service_gif.setVisibility(VISIBLE);
                 iv_service_gifdrawable.reset();
                 iv_service_gifdrawable.start();
                 break;
             case 3:
                 iv_message.setVisibility(GONE);
                 iv_message_gifdrawable = (GifDrawable) iv_message_gif.getDrawable();
                 iv_message_gifdrawable.setLoopCount(1);
                 iv_message_gif.setVisibility(VISIBLE);
                 iv_message_gifdrawable.reset();
                 iv_message_gifdrawable.start();
                 break;
             case 4:
                 iv_mine.setVisibility(GONE);
                 iv_mine_gifdrawable = (GifDrawable) iv_mine_gif.getDrawable();
                 iv_mine_gifdrawable.setLoopCount(1);
                 iv_mine_gif.setVisibility(VISIBLE);
                 iv_mine_gifdrawable.reset();
                 iv_mine_gifdrawable.start();
                 break;
         }
    }


    /**
     * Only clears the selected state of all four icons and labels; visibility is handled by
     * showGifImageView.
     */
    private void hideImageView(){
        iv_home.setSelected(false);
        tv_home.setSelected(false);
        iv_service.setSelected(false);
        tv_service.setSelected(false);
        iv_message.setSelected(false);
        tv_message.setSelected(false);
        tv_mine.setSelected(false);
        iv_mine.setSelected(false);
    }


    public void setUnreadMessages(String messages){
        // Empty or exactly "0" hides the badge; any other value is parsed, so "120" shows "99+"
        // and "7" shows "7".
        if (TextUtils.isEmpty(messages)|| messages.equals("0")){
            tv_MessageNumber.setVisibility(GONE);
        }else {
            tv_MessageNumber.setVisibility(VISIBLE);
            if (Integer.parseInt(messages)>=100){
                tv_MessageNumber.setText("99+");
            }else {
                tv_MessageNumber.setText(messages);
            }
        }
    }


    public void setMineUnReadMsg(String count) {
        // Unlike setUnreadMessages, zero is not hidden: "0" shows "0" and "150" shows "99+". A
        // null or non-numeric count throws in parseInt and is caught here, leaving the badge as it
        // was.
        try {
            if (Integer.parseInt(count)>=100){
                tv_mine_msg.setText("99+");
                tv_mine_msg.setVisibility(VISIBLE);
            }else {
                tv_mine_msg.setText(count);
                tv_mine_msg.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The only call that hides the mine badge again once it is shown.
     */
    public void clearMineUnReadMsg() {
        tv_mine_msg.setVisibility(GONE);
    }



}
