/*
 * Renders the body of a topic detail row: the text with its marker icons, a photo grid, and at
 * most one quoted topic or reply. bindData first hides every section and clears the text, because
 * the holder may be reused for another topic. It then shows each part only when its data is
 * present, and hands the quote to setQuote last. The bound content is kept in mContentInfo so that
 * onItemClick can later read the same image list the grid was built from. Taps on links, photos
 * and quotes all open other screens through the navigation helpers, using mContext.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.life.adapter.TopicPhotoAdapter;
import cn.obnotra.iov.app.discovery.life.widget.TopicPhotoGridView;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailContent;
import cn.obnotra.iov.app.discovery.topic.quote.Cnt;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteClickListener;
import cn.obnotra.iov.app.discovery.topic.quote.CommentQuoteData;
import cn.obnotra.iov.app.discovery.topic.ui.ListSquareQuoteView;
import cn.obnotra.iov.app.discovery.topic.util.TopicDataUtil;
import cn.obnotra.iov.app.publics.BasePhotoViewActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Besides holding the row views, the holder is the photo grid's item click listener; only the main
 * grid registers it, not the quoted topic's grid.
 */
public class VHForDetailContent extends RecyclerView.ViewHolder implements AdapterView.OnItemClickListener {
    @BindView(R.id.topics_content_tv)
    CustomTextView mTextContentTv;
    @BindView(R.id.topic_photos_view)
    TopicPhotoGridView mImageGridView;
    @BindView(R.id.topics_quote_layout)
    ListSquareQuoteView mTopicsQuoteView;
    @BindView(R.id.quote_topic_quote_view)
    ListSquareQuoteView mQuoteTopicQuoteView;
    @BindView(R.id.quote_topic_layout)
    LinearLayout mTopicsQuoteLayout;
    @BindView(R.id.quote_topic_content_tv)
    CustomTextView mQuoteTopicContentTv;
    @BindView(R.id.quote_topic_photos_view)
    TopicPhotoGridView mQuoteTopicPhotosView;

    /**
     * Last content bound; onItemClick reads it to map a tapped grid position to its image, so it
     * must be set by a bind before any photo tap.
     */
    private TopicDetailContent mContentInfo;
    private Context mContext;

    public VHForDetailContent(Context context, View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
        mContext = context;
    }

    /**
     * A null argument does nothing at all, leaving the views as the previous bind left them.
     */
    public void bindData(final TopicDetailContent contentInfo) {
        if (contentInfo != null) {
            mContentInfo = contentInfo;
            mTextContentTv.setCustomText("");
            ViewUtils.gone(mTextContentTv, mImageGridView, mTopicsQuoteLayout, mTopicsQuoteView);
            // The three flags go to getType in the order top, perf, vote. The text view is shown
            // when there is content or at least one marker comes back, so a topic with only
            // markers still shows them.
            int[] type = new int[]{contentInfo.top, contentInfo.perf, contentInfo.vote};
            CustomTextView.FrontType[] types = TopicDataUtil.getType(type);
            if (MyTextUtils.isNotEmpty(contentInfo.topicContent) || (types != null && types.length > 0)) {
                mTextContentTv.setCustomText(contentInfo.topicContent, types);
                ViewUtils.visible(mTextContentTv);
                mTextContentTv.setSpanurlClickListener(new CustomTextView.SpanurlClickListener() {
                    @Override
                    public void onClick(String urlStr) {
                        // The clicked span text opens a topic list titled by that text, with a
                        // filter map of a fixed type plus the text as label. Blank text after
                        // trimming is ignored, and the cast needs mContext to be a BaseActivity.
                        if (!MyTextUtils.isEmpty(urlStr.trim())) {  //点击话题的话，只需要传入文字即可
                            HashMap condition = new HashMap<>();
                            condition.put("type", "6");
                            condition.put("label", urlStr);
                            ActivityNav.discovery().startTopicList(mContext, urlStr, condition, ((BaseActivity) mContext).getPageInfo());
                        }
                    }
                });

                mTextContentTv.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Long press opens a dialog for the raw topic text and returns true, so no
                        // ordinary click follows.
                        TopicDataUtil.showTextLongClickDialog(mContext, contentInfo.topicContent);
                        return true;
                    }
                });
            }

            final List<PhotoResJo> images = contentInfo.topicImages;
            if (images != null && images.size() > 0) {
                // The grid's column setup gets the image count, and a fresh adapter is built on
                // each bind so the grid never keeps a previous topic's photos.
                mImageGridView.setColumns(images.size(), TopicPhotoGridView.TopicPhotoType.TOPIC);
                TopicPhotoAdapter mPhotoAdapter = new TopicPhotoAdapter(images, TopicPhotoGridView.TopicPhotoType.TOPIC);
                mImageGridView.setAdapter(mPhotoAdapter);
                ViewUtils.visible(mImageGridView);
                mImageGridView.setOnItemClickListener(this);
            }
            setQuote(contentInfo);
        }
    }

    /**
     * 设置话题转发，人气回复引用
     *
     * @param contentInfo 详情内容
     */
    private void setQuote(final TopicDetailContent contentInfo) {
        // Only the first quote entry is used, and only when both it and its data carry a non-empty
        // type; any other shape hides both quote areas.
        if (contentInfo != null && contentInfo.quoteInfo != null && !contentInfo.quoteInfo.isEmpty() && contentInfo.quoteInfo.get(0) != null
                && !MyTextUtils.isEmpty(contentInfo.quoteInfo.get(0).type)
                && contentInfo.quoteInfo.get(0).data != null && !TextUtils.isEmpty(contentInfo.quoteInfo.get(0).data.type)) {
            final CommentQuoteData quoteData = contentInfo.quoteInfo.get(0);
            if ("topic".equals(quoteData.data.type)) {  //引用的话题或者回复
                // A topic quote without cnt returns early, so both quote areas stay hidden from
                // bindData's reset.
                if (quoteData.data.cnt == null) {
                    return;
                }

                ViewUtils.visible(mTopicsQuoteLayout);
                ViewUtils.gone(mTopicsQuoteView);
                ViewUtils.gone(mQuoteTopicPhotosView, mQuoteTopicQuoteView);
                mQuoteTopicContentTv.setText("");

                final Cnt quoteCnt = quoteData.data.cnt;
                // An empty name becomes a single space, so the text still starts with the colon:
                // name "ab" and content "cd" give "ab:cd", while no name and content "cd" give "
                // :cd".
                String name = MyTextUtils.isNotEmpty(quoteCnt.name) ? quoteCnt.name : " ";
                String content = name + ":";
                if (MyTextUtils.isNotEmpty(quoteCnt.content)) {
                    content += quoteCnt.content;
                }
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(content);
                // Only a real name gets the colour span, covering exactly its characters, e.g. 0
                // to 2 for "ab".
                if (MyTextUtils.isNotEmpty(quoteCnt.name)) {
                    stringBuilder.setSpan(new ForegroundColorSpan(-14113033), 0, name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                mQuoteTopicContentTv.setMaxLines(5);
                mQuoteTopicContentTv.setCustomEnd(stringBuilder);
                // The nested quote view and photo grid were hidden above, so each comes back only
                // when this quoted topic has pictures or its own quote with a type.
                ArrayList<PhotoResJo> photos = quoteCnt.pics;
                if (photos != null && photos.size() > 0) {
                    mQuoteTopicPhotosView.setColumns(photos.size(), TopicPhotoGridView.TopicPhotoType.QUOTE_TOPIC);
                    TopicPhotoAdapter pictureAdapter = new TopicPhotoAdapter(photos, TopicPhotoGridView.TopicPhotoType.QUOTE_TOPIC);
                    mQuoteTopicPhotosView.setAdapter(pictureAdapter);
                    ViewUtils.visible(mQuoteTopicPhotosView);
                }

                final CommentQuoteData quote = quoteCnt.quote;
                if (quote != null) {
                    if (MyTextUtils.isNotEmpty(quote.type)) {
                        mQuoteTopicQuoteView.setCommentQuote(quote);
                        ViewUtils.visible(mQuoteTopicQuoteView);
                        mQuoteTopicQuoteView.setOnQuotePreviewListener(new ListSquareQuoteView.OnQuotePreviewListener() {
                            @Override
                            public void onPreview() {
                                CommentQuoteClickListener.onCommentQuoteClick(mContext, "jump_mode_normal", quote);
                            }
                        });
                    }
                }
                // A tap anywhere on the quoted block opens the outer quote, while the preview
                // listener above opens the nested one.
                mTopicsQuoteLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommentQuoteClickListener.onCommentQuoteClick(mContext, "jump_mode_normal", quoteData);
                    }
                });
            } else {
                // Any non-topic type is drawn entirely by the list-square quote view, and its
                // preview tap opens that same quote.
                ViewUtils.visible(mTopicsQuoteView);
                ViewUtils.gone(mTopicsQuoteLayout);
                mTopicsQuoteView.setCommentQuote(quoteData);
                mTopicsQuoteView.setOnQuotePreviewListener(new ListSquareQuoteView.OnQuotePreviewListener() {
                    @Override
                    public void onPreview() {
                        CommentQuoteClickListener.onCommentQuoteClick(mContext, "jump_mode_normal", quoteData);
                    }
                });
            }
        } else {
            ViewUtils.gone(mTopicsQuoteLayout, mTopicsQuoteView);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes into the path list built from the same topicImages, and the viewer
        // opens on that item.
        BasePhotoViewActivity.PhotosData photosData = new BasePhotoViewActivity.PhotosData();
        photosData.currentItemIndex = position;
        photosData.filePath = TopicDataUtil.getImagePathList(mContentInfo.topicImages);
        ActivityNav.publicAccount().startPhotoDetailActivity(mContext, photosData, null);
    }
}
