/*
 * Renders one chat message as a news card, in either a single-card layout or a layout with a lead
 * item and a list of extra cards. bindData first resets every view the previous bind may have
 * touched, then parses the message body and picks the layout by whether extra_cards is non-empty.
 * Every read click goes through cardReadClick, which routes on the card's type to either a detail
 * screen or a direct URL open. Action buttons, only in the single-card layout, are rebuilt by
 * flowButton and routed through carButtonClick.
 */
package cn.obnotra.iov.app.chat.holder;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.content.Message;
import cn.obnotra.iov.app.messages.factory.MessageBody;
import cn.obnotra.iov.app.service.CheckAppUpdateService;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.url.WebViewUrl;
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;

public class VHForNewsCard extends VHForBase {
    /**
     * Host for navigation, dialogs and the update prompt; cardReadClick casts it to BaseActivity
     * to read page info, so it must be one.
     */
    protected final Activity mActivity;
    /**
     * Compared against NewsCard.type in cardReadClick; "by_id" routes the same way as an unknown
     * type.
     */
    private final String CARD_TYPE_BY_ID = "by_id";
    private final String CARD_TYPE_VIEW_URL = "view_url";
    /**
     * The only button type carButtonClick acts on; any other type shows the unsupported-function
     * dialog.
     */
    private final String CARD_TYPE_BUTTON_TYPE_VIEW = "view";

    @BindView(R.id.news_card_layout)
    public LinearLayout mNewsLayout;
    @BindView(R.id.new_card_extra_layout)
    public LinearLayout mExtraCardsLayout;
    @BindView(R.id.extra_first_layout)
    public RelativeLayout mExtraFirstLayout;
    @BindView(R.id.lin_new_card_btn)
    public LinearLayout mLinNewsButtons;
    @BindView(R.id.new_card_read_layout)
    public RelativeLayout mNewsRead;
    @BindView(R.id.tv_time)
    public TextView mReceiveTime;
    @BindView(R.id.news_card_extra_layout)
    public LinearLayout mNewsExtraLayout;

    @BindView(android.support.v4.R.id.title)
    public TextView mTitle;
    @BindView(R.id.summary_tv)
    public TextView mSummary;
    @BindView(R.id.news_img)
    public ImageView img;
    @BindView(R.id.extra_news_img)
    public ImageView mExtraFirstImg;
    @BindView(R.id.extra_news_title)
    public TextView mExtraFirstTitle;
    @BindView(R.id.loading)
    public ProgressBar progressBar;


    public VHForNewsCard(View view, Activity activity) {
        super(view);
        mActivity = activity;
        ButterKnife.bind(this, view);
    }

    /**
     * Called on each bind; shouldDisplayTime only controls the timestamp row, and all other state
     * comes from bean.msgBody.
     */
    @Override
    public void bindData(final Message bean, boolean shouldDisplayTime) {
        //time
        if (shouldDisplayTime) {
            ViewUtils.visible(mReceiveTime);
            mReceiveTime.setText(TimeUtils.getChatDisplayTime(bean.msgSendTime));
        } else {
            ViewUtils.gone(mReceiveTime);
        }

        // Clear text, image, click listener, spinner and layout visibility first, so nothing from
        // a previous bind of this holder shows while the new body is applied.
        mTitle.setText("");
        mSummary.setText("");
        img.setImageResource(R.drawable.transparent);
        img.setOnClickListener(null);
        progressBar.setVisibility(View.GONE);
        // Cancels a still-running load on img, so an older image cannot land on this card after
        // the new one is requested.
        ImageLoaderHelper.cancelDisplayTask(img);
        ViewUtils.gone(mNewsExtraLayout);
        ViewUtils.visible(mNewsLayout);

        // The layout choice and all click targets come from this parsed body; cnt[0] is the only
        // card data shown in either layout.
        final MessageBody.NewsCard body = MessageBody.parseNewsCardBody(bean.msgBody);
        ArrayList<MessageBody.NewsCard.ExtraCard> extraCards = body.extra_cards;
        final ArrayList<MessageBody.NewsCard.CardData> cardDatas = body.cnt;


        // A non-empty extra_cards list switches to the extra layout; a null or empty list falls
        // back to the single-card layout.
        if (extraCards != null && !extraCards.isEmpty()) {
            //extra_card
            ViewUtils.gone(mNewsLayout);
            ViewUtils.visible(mNewsExtraLayout);
            if (cardDatas != null && cardDatas.size() > 0 && cardDatas.get(0) != null) {
                final MessageBody.NewsCard.CardData data = cardDatas.get(0);
                mExtraFirstTitle.setText(data.title);
                ImageLoaderHelper.displayAvatar(data.img, mExtraFirstImg);
                mExtraFirstLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail URL is built from the card id and body.from when the item is
                        // tapped, not at bind time.
                        String webUrl = WebViewUrl.getNewCardUrl(data.id, body.from);
                        cardReadClick(mActivity, data.title, webUrl, data.summary, body);
                    }
                });
            } else {
                // With no usable cnt[0], the lead item is blanked and made inert, but the
                // extra-card list below is still built.
                mExtraFirstTitle.setText("");
                ImageLoaderHelper.cancelDisplayTask(mExtraFirstImg);
                mExtraFirstImg.setImageResource(R.drawable.transparent);
                mExtraFirstLayout.setOnClickListener(null);
            }
            // Passes the parent's extraCards, not cnt, so each extra card supplies its own data,
            // type and url.
            flowExtraNewCard(mActivity, mExtraCardsLayout, extraCards);
        } else {
            ViewUtils.gone(mNewsExtraLayout);
            ViewUtils.visible(mNewsLayout);
            //card
            if (cardDatas != null && cardDatas.size() > 0 && cardDatas.get(0) != null) {
                final MessageBody.NewsCard.CardData data = cardDatas.get(0);
                mTitle.setText(data.title);
                mSummary.setText(data.summary);
                loadImage(data.img);
                // Built once and shared by both the read area and the image click, so both open
                // the same target.
                final String webUrl = WebViewUrl.getNewCardUrl(data.id, body.from);
                mNewsRead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardReadClick(mActivity, data.title, webUrl, data.summary, body);
                    }
                });
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cardReadClick(mActivity, data.title, webUrl, data.summary, body);
                    }
                });

                // A null or empty btns list hides the button row; otherwise the row is rebuilt
                // from scratch.
                if (body.btns != null && body.btns.size() > 0) {
                    ViewUtils.visible(mLinNewsButtons);
                    flowButton(mActivity, mLinNewsButtons, body.btns);
                } else {
                    ViewUtils.gone(mLinNewsButtons);
                }
            } else {
                // The image listener was already cleared in the reset, so only the read area needs
                // clearing here.
                mNewsRead.setOnClickListener(null);
                ViewUtils.gone(mLinNewsButtons);
            }

            // Long-press handlers are attached only in the single-card branch. A msgLocalType of
            // "2" suppresses the dialog. The image handler consumes the long press so its click
            // does not follow; the layout handler returns false and leaves it unconsumed.
            img.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!"2".equals(bean.msgLocalType)) {
                        DialogUtils.showChatLongClickDialog(mActivity, bean);
                    }
                    return true;
                }
            });

            mNewsLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!"2".equals(bean.msgLocalType)) {
                        DialogUtils.showChatLongClickDialog(mActivity, bean);
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Blank type and "by_id" open the shareable detail screen with the given title, url and
     * summary; "view_url" opens body.url instead, ignoring the url argument.
     */
    private void cardReadClick(Activity activity, String title,
                               String url, String summary, MessageBody.NewsCard body) {
        if (MyTextUtils.isBlank(body.type)) {
            ActivityNav.chat().startCardNewsDetailAbleToShare(activity, title, url, summary, body, ((BaseActivity) activity).getPageInfo());
            return;
        }

        switch (body.type) {
            case CARD_TYPE_VIEW_URL:
                // Uses the card's own url field, which may differ from the id-based URL built by
                // the caller.
                PeldenoDataUtils.openUrl(activity, body.url, "jump_mode_normal");
                break;
            case CARD_TYPE_BY_ID:
            default:
                ActivityNav.chat().startCardNewsDetailAbleToShare(activity, title, url, summary, body, ((BaseActivity) activity).getPageInfo());
                break;
        }
    }

    /**
     * A blank type or a null param stops at the unsupported-function dialog before the switch; a
     * "view" button opens param.url.
     */
    private void carButtonClick(Activity activity, MessageBody.NewsCard.Button button) {
        if (MyTextUtils.isBlank(button.type) || button.param == null) {
            CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction(mActivity);
            return;
        }

        if (button != null) {
            switch (button.type) {
                case CARD_TYPE_BUTTON_TYPE_VIEW:
                    String webUrl = button.param.url;
                    PeldenoDataUtils.openUrl(activity, webUrl, "jump_mode_normal");
                    break;
                default:
                    CheckAppUpdateService.showCheckUpdateDialogForUnsupportedFunction(mActivity);
                    break;
            }
        }
    }

    /**
     * Clears flowLayout, then inflates one item per non-null button, in list order; null entries
     * add no item.
     */
    private void flowButton(final Context context,
                            LinearLayout flowLayout,
                            final ArrayList<MessageBody.NewsCard.Button> buttons) {
        flowLayout.removeAllViews();

        for (int i = 0; i < buttons.size(); i++) {
            final MessageBody.NewsCard.Button button = buttons.get(i);
            if (button != null) {
                // Inflated without attaching, so the parent's layout params apply, then added
                // explicitly below.
                View flowItem = LayoutInflater.from(context).inflate(R.layout.item_new_card_add_button,
                        flowLayout, false);
                TextView flowName = (TextView) flowItem.findViewById(R.id.text_new_card_btn);
                RelativeLayout flowButton = (RelativeLayout) flowItem.findViewById(R.id.lin_new_card_btn_group);
                flowName.setText(button.title);

                flowButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (button != null) {
                            // Each listener captures its own button, so a tap routes that button's
                            // type and param.
                            carButtonClick(mActivity, button);
                        }
                    }
                });

                flowLayout.addView(flowItem);
            }
        }
    }

    /**
     * Rebuilds the extra-card list each bind. Cards that are null, have a null or empty cnt or a null first
     * entry are skipped, and only cnt[0] of each card is shown.
     */
    private void flowExtraNewCard(final Context context,
                                  LinearLayout flowLayout,
                                  final ArrayList<MessageBody.NewsCard.ExtraCard> cards) {
        flowLayout.removeAllViews();

        for (int i = 0; i < cards.size(); i++) {
            final MessageBody.NewsCard.ExtraCard card = cards.get(i);
            if (card == null || card.cnt == null || card.cnt.isEmpty() || card.cnt.get(0) == null) {
                continue;
            }
            MessageBody.NewsCard.CardData c = card.cnt.get(0);
            View flowItem = LayoutInflater.from(context).inflate(R.layout.item_new_card_extra_layout,
                    flowLayout, false);
            TextView flowName = (TextView) flowItem.findViewById(R.id.extra_title);
            ImageView flowImg = (ImageView) flowItem.findViewById(R.id.extra_img);
            View lineView = flowItem.findViewById(R.id.extra_space_line);
            RelativeLayout flowButton = (RelativeLayout) flowItem.findViewById(R.id.extra_new_card_btn);
            flowName.setText(c.title);
            // Loaded with the same image options as the single-card image in loadImage.
            ImageLoaderHelper.displayImage(c.img, flowImg, ImageLoaderHelper.OPTIONS_NEW_CARD);

            // Only the item at the list's final index hides its divider and gets the
            // bottom-rounded background; for three cards, indexes 0 and 1 keep the line and index
            // 2 drops it.
            if (i == cards.size() - 1) {
                ViewUtils.gone(lineView);
                flowButton.setBackgroundResource(R.drawable.chat_news_card_corner_b_item_btn);
            } else {
                ViewUtils.visible(lineView);
                flowButton.setBackgroundResource(R.drawable.chat_news_card_item_btn);
            }

            final MessageBody.NewsCard.CardData data = c;
            flowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String webUrl = WebViewUrl.getNewCardUrl(data.id, card.from);
                    // A NewsCard is built from the extra card's cnt, from, type and url, so
                    // cardReadClick routes on this card's own type rather than the parent's.
                    MessageBody.NewsCard newsCard = new MessageBody.NewsCard();
                    newsCard.cnt = card.cnt;
                    newsCard.from = card.from;
                    newsCard.type = card.type;
                    newsCard.url = card.url;
                    cardReadClick(mActivity, data.title, webUrl, data.summary, newsCard);
                }
            });
            flowLayout.addView(flowItem);
        }
    }

    /**
     * Draws into img, the single-card image; the extra layout loads its images separately.
     */
    private void loadImage(String uri) {
        ImageLoaderHelper.displayImage(uri, img, ImageLoaderHelper.OPTIONS_NEW_CARD);
    }

}
