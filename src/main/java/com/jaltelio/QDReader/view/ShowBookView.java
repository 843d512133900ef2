/*
 * A book-detail screen inside a pull-to-refresh container that fills its sections from JSON.
 * createContentView wraps an inflated layout in a QDScrollView. Each constructor then calls
 * initViews to look up the child views and register listeners. The load methods (book detail,
 * comments, created book lists, ticket info) each pass a callback object built with this view. The
 * package-visible members such as bookDetail, bindBookDetail, parseCommentList, refreshComments,
 * setCreatedBookLists and bindTicketInfo are what those callbacks can reach. onClick ignores every
 * click until bookDetail has been set.
 */
package com.jaltelio.QDReader.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.xs8.app.R;

import com.jaltelio.QDReader.AuthorWritedBooksActivity;
import com.jaltelio.QDReader.ShowBookActivity;
import com.jaltelio.QDReader.ShowBookViewDataCallBack;
import com.jaltelio.QDReader.components.api.CommentApi;
import com.jaltelio.QDReader.components.api.RecomBookListApi;
import com.jaltelio.QDReader.components.api.Urls;
import com.jaltelio.QDReader.components.font.TypefaceManager;
import com.jaltelio.QDReader.components.entity.BookComment;
import com.jaltelio.QDReader.components.entity.BookHonor;
import com.jaltelio.QDReader.components.entity.BookItem;
import com.jaltelio.QDReader.components.entity.RecomBookListItem;
import com.jaltelio.QDReader.components.user.QDUserManager;
import com.jaltelio.QDReader.core.report.EventReporter;
import com.jaltelio.QDReader.core.report.TrackArg;
import com.jaltelio.QDReader.core.util.DeviceUtil;
import com.jaltelio.QDReader.core.util.NumberFormatter;
import com.jaltelio.QDReader.core.log.QDLog;
import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.other.UrlOpener;
import com.jaltelio.QDReader.widget.EllipsizingTextView;
import com.jaltelio.QDReader.widget.QDImageView;
import com.jaltelio.QDReader.widget.QDMessageTextView;
import com.jaltelio.QDReader.widget.QDScrollView;
import com.jaltelio.QDReader.widget.RoundedBorderDrawable;
import com.jaltelio.QDReader.widget.ScrollListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ShowBookView
    extends QDRefreshRecyclerView
    implements View.OnClickListener
{
  /**
   * Passed as the last argument of recomBookListView.loadBookLists; nothing in this class changes
   * it from 0.
   */
  private int relativeBookListFrom = 0;

  public void setLoadingCallBack(LoadingCallBack loadingCallBack)
  {
    this.loadingCallBack = loadingCallBack;
  }

  public void setDataCallBack(ShowBookViewDataCallBack dataCallBack)
  {
    this.dataCallBack = dataCallBack;
  }

  ShowBookViewDataCallBack dataCallBack;
  LoadingCallBack loadingCallBack;
  QDScrollView scrollView;
  QDImageView bookIcon;
  private TextView bookName;
  private TextView bookAuthor;
  private TextView bookCategory;
  private TextView updateInfo;
  private LinearLayout recommendLayout;
  private TextView recommendText;
  private View baseInfosLayout;
  private View monthTicketLayout;
  private View recommendTicketLayout;
  private View donateTicketLayout;
  private View miMeiLayout;
  private ImageView monthTicketIcon;
  private ImageView recommendTicketIcon;
  private RelativeLayout topBgLayout;
  private RelativeLayout bookHonorLayout;
  private RecomBookListRelativeView recomBookListView;
  private ShowBookHorizontalView lookBooksView;
  private ShowBookHorizontalView similarBooksView;
  private TextView copyrightText;
  private TextView freeTag;
  private TextView yipinhuiTag;
  private LinearLayout commentContainer;
  private View moreCommentLayout;
  private TextView commentSubTitle;
  private TextView submitCommentText;
  /**
   * Total comment count, kept apart from commentList, which holds at most three items.
   * refreshComments shows the empty state when this is 0 or less, and shows the "more" row only
   * when it exceeds 3.
   */
  long commentCount;
  private ImageView donateTicketIcon;
  private TextView monthTicketText;
  private TextView recommendTicketText;
  private TextView donateTicketText;
  private TextView monthTicketCountText;
  private TextView recommendTicketCountText;
  private TextView donateTicketCountText;
  private TextView miMeiCountText;
  private EllipsizingTextView expandableText;
  private ImageView descArrow;
  private TextView descGradient;
  private View bookDirectoryLayout;
  private TextView latestChapterText;
  private LinearLayout tagContainer;
  private View hongbaoLayout;
  private TextView hongbaoText;
  private View hongbaoDivider;
  private View commentInclude;
  private ViewStub abundantInfoViewStub;
  private LinearLayout abundantInfoLayout;
  private LinearLayout aroundInfoLayout;
  private RelativeLayout bookGameLayout;
  private QDImageView honorImage1;
  private QDImageView honorImage2;
  private QDImageView honorImage3;
  private final int maxCommentCount = 4;
  private final int commentPageSize = 20;
  private RelativeLayout authorInfoLayout;
  /**
   * The constructor's context cast to ShowBookActivity, so building this view with any other
   * Context throws ClassCastException.
   */
  ShowBookActivity activity;
  /**
   * Detail JSON for the current book. bindBookDetail and onClick do nothing while it is null, and
   * the individual bind methods read it without null checks.
   */
  JSONObject bookDetail;
  private JSONArray relativeBookLists;
  private List<RecomBookListItem> createdBookList = new ArrayList();
  /**
   * Whether the description shows its long form (20 lines) or the collapsed form (4 lines).
   * toggleDescription flips it, and updateDescriptionArrow hides the arrow and gradient while it
   * is true.
   */
  boolean descExpanded = false;
  /**
   * Upper bound on how many around-info chips bindAroundInfoAndBadges adds, however long the
   * server array is.
   */
  private int maxAroundInfoCount = 5;
  /**
   * Set to true before a comment request starts. While it stays true, loadCommentList returns
   * without requesting, so it must be cleared (it is package-visible) before the next load can
   * begin.
   */
  boolean loadingComments = false;
  /**
   * Parsed comments shown in the comment section; parseCommentList refills it with no more than
   * three entries.
   */
  private List<BookComment> commentList = new ArrayList();
  /**
   * These three listeners receive this in field initializers. Java runs field initializers after
   * super(...) returns and before the rest of the constructor body, so they exist by the time
   * initViews registers them.
   */
  private ScrollListener scrollListener = new ShowBookScrollListener(this);
  private SwipeRefreshLayout.OnRefreshListener refreshListener = new ShowBookRefreshListener(this);
  private AdViewCallBack adCallBack = new ShowBookAdCallBack(this);

  /**
   * Each constructor casts the context before calling initViews. initViews dereferences
   * scrollView, so createContentView must already have run. scrollView has no field initializer,
   * so a value assigned during the superclass constructor survives.
   */
  public ShowBookView(Context context)
  {
    super(context);
    this.activity = ((ShowBookActivity)context);
    initViews();
  }

  public ShowBookView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.activity = ((ShowBookActivity)context);
    initViews();
  }

  public ShowBookView(Context context, AttributeSet attrs, int defStyleAttr)
  {
    super(context, attrs, defStyleAttr);
    this.activity = ((ShowBookActivity)context);
    initViews();
  }

  @Override
  protected View createContentView(Context context)
  {
    if (this.scrollView == null)
    {
      View contentView = LayoutInflater.from(context).inflate(R.layout.showbook_view, null);
      this.scrollView = new QDScrollView(context);
      // setOverScrollMode exists only from API 9, so the call is kept behind a version check and
      // inside a @TargetApi method.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
        setOverScrollModeCompat();
      this.scrollView.setVerticalFadingEdgeEnabled(false);
      this.scrollView.setVerticalScrollBarEnabled(false);
      this.scrollView.addView(contentView);
    }
    return this.scrollView;
  }

  @TargetApi(Build.VERSION_CODES.GINGERBREAD)
  private void setOverScrollModeCompat()
  {
    this.scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
  }

  private String getStringById(int resId)
  {
    String text = "";
    if (getResources() != null)
      text = getResources().getString(resId);
    return text;
  }

  private void initViews()
  {
    this.topBgLayout = ((RelativeLayout)this.scrollView.findViewById(R.id.top_bg_layout));
    this.bookHonorLayout = ((RelativeLayout)this.scrollView.findViewById(R.id.book_honor_tang_layout));
    this.honorImage1 = ((QDImageView)this.scrollView.findViewById(R.id.book_honor_qdimageview1));
    this.honorImage2 = ((QDImageView)this.scrollView.findViewById(R.id.book_honor_qdimageview2));
    this.honorImage3 = ((QDImageView)this.scrollView.findViewById(R.id.book_honor_qdimageview3));
    this.bookIcon = ((QDImageView)this.scrollView.findViewById(R.id.book_icon));
    this.bookName = ((TextView)this.scrollView.findViewById(R.id.book_name));
    this.bookAuthor = ((TextView)this.scrollView.findViewById(R.id.book_author));
    this.bookCategory = ((TextView)this.scrollView.findViewById(R.id.book_category_layout));
    this.updateInfo = ((TextView)this.scrollView.findViewById(R.id.update_info));
    this.freeTag = ((TextView)this.scrollView.findViewById(R.id.free_tag));
    this.yipinhuiTag = ((TextView)this.scrollView.findViewById(R.id.yipinhw_tag));
    this.recommendLayout = ((LinearLayout)this.scrollView.findViewById(R.id.recommend_layout));
    this.recommendText = ((TextView)this.scrollView.findViewById(R.id.recommend_text));
    this.recommendText.setTypeface(TypefaceManager.getInstance().getTypeface());
    this.baseInfosLayout = this.scrollView.findViewById(R.id.base_infos_layout);
    this.monthTicketLayout = this.baseInfosLayout.findViewById(R.id.month_ticket_layout);
    this.recommendTicketLayout = this.baseInfosLayout.findViewById(R.id.recommend_ticket_layout);
    this.donateTicketLayout = this.baseInfosLayout.findViewById(R.id.donate_ticket_layout);
    this.miMeiLayout = this.baseInfosLayout.findViewById(R.id.mi_mei_layout);
    this.monthTicketIcon = ((ImageView)this.baseInfosLayout.findViewById(R.id.icon_month_ticket));
    this.recommendTicketIcon = ((ImageView)this.baseInfosLayout.findViewById(R.id.icon_recommend_ticket));
    this.donateTicketIcon = ((ImageView)this.baseInfosLayout.findViewById(R.id.icon_donate_ticket));
    this.monthTicketText = ((TextView)this.baseInfosLayout.findViewById(R.id.month_ticket_tv));
    this.recommendTicketText = ((TextView)this.baseInfosLayout.findViewById(R.id.recommend_ticket_tv));
    this.donateTicketText = ((TextView)this.baseInfosLayout.findViewById(R.id.donate_ticket_tv));
    this.monthTicketCountText = ((TextView)this.baseInfosLayout.findViewById(R.id.month_ticket_count_tv));
    this.recommendTicketCountText = ((TextView)this.baseInfosLayout.findViewById(R.id.recommend_ticket_count_tv));
    this.donateTicketCountText = ((TextView)this.baseInfosLayout.findViewById(R.id.donate_ticket_count_tv));
    this.miMeiCountText = ((TextView)this.baseInfosLayout.findViewById(R.id.recommend_mi_mei_count_tv));
    this.expandableText = ((EllipsizingTextView)this.baseInfosLayout.findViewById(R.id.expandable_text));
    // Adds 6dp of extra spacing between description lines and keeps a line-spacing multiplier of
    // 1.0. The inherited hostActivity is used for the density conversion.
    this.expandableText.setLineSpacing(DeviceUtil.dpToPx(this.hostActivity, 6.0F), 1.0F);
    this.descArrow = ((ImageView)this.scrollView.findViewById(R.id.bookDescArrrow));
    this.descGradient = ((TextView)this.scrollView.findViewById(R.id.bookDescGradient));
    // The ellipsize listener receives this view, so it can reach package-visible members such as
    // updateDescriptionArrow when the text's ellipsis state changes.
    this.expandableText.setEllipsizeListener(new ShowBookEllipsizeListener(this));
    this.tagContainer = ((LinearLayout)this.baseInfosLayout.findViewById(R.id.tag_container));
    this.bookDirectoryLayout = this.baseInfosLayout.findViewById(R.id.book_directory_layout);
    this.latestChapterText = ((TextView)this.baseInfosLayout.findViewById(R.id.lastest_chapter));
    this.abundantInfoViewStub = ((ViewStub)this.scrollView.findViewById(R.id.abundant_info_viwestub));
    this.hongbaoLayout = this.scrollView.findViewById(R.id.base_hongbao_layout);
    this.hongbaoText = ((TextView)this.scrollView.findViewById(R.id.book_hongbao_textview));
    this.hongbaoDivider = this.scrollView.findViewById(R.id.hongbao_divide);
    this.commentInclude = this.scrollView.findViewById(R.id.comment_include);
    initCommentViews();
    // The ad slot is identified by the position key "bookDetailAd", and its events go to
    // adCallBack, which also holds a reference to this view.
    AdView adView = (AdView)this.scrollView.findViewById(R.id.adview);
    adView.setPos("bookDetailAd");
    adView.setCallBack(this.adCallBack);
    this.authorInfoLayout = ((RelativeLayout)findViewById(R.id.showbook_author_info_layout));
    this.lookBooksView = ((ShowBookHorizontalView)this.scrollView.findViewById(R.id.lookbooks_view));
    // Both horizontal lists get a localized source label; bindAuthorBooks and bindSameBooks later
    // pass the same strings as titles.
    this.lookBooksView.setAddfrom(getStringById(R.string.author_other_books));
    this.similarBooksView = ((ShowBookHorizontalView)this.scrollView.findViewById(R.id.similarbooks_view));
    this.similarBooksView.setAddfrom(getStringById(R.string.tongleituijian));
    this.copyrightText = ((TextView)this.scrollView.findViewById(R.id.copyright_textview));
    setListeners();
    this.bookIcon.setListener(new BookIconListener(this));
  }

  private void initCommentViews()
  {
    if (this.commentInclude == null)
      return;
    this.commentSubTitle = ((TextView)this.commentInclude.findViewById(R.id.comment_sub_title));
    this.submitCommentText = ((TextView)this.commentInclude.findViewById(R.id.submit_book_comment));
    this.commentContainer = ((LinearLayout)this.commentInclude.findViewById(R.id.comment_container));
    this.moreCommentLayout = this.commentInclude.findViewById(R.id.more_comment_layout);
    this.moreCommentLayout.setOnClickListener(new MoreCommentClickListener(this));
    this.submitCommentText.setOnClickListener(new SubmitCommentClickListener(this));
  }

  public void loadBookDetail()
  {
    if (this.activity.bookId == 0L)
    {
      setVisibility(View.GONE);
    }
    else
    {
      QDHttp http = new QDHttp();
      http.setCacheEnabled(true);
      http.setLoadingEnabled(false);
      http.get(getContext(), Urls.getBookDetailUrl(this.activity.bookId), new BookDetailCallBack(this));
    }
  }

  final void refreshComments()
  {
    if (this.commentList.size() == 0)
      showEmptyComments();
    if (this.commentCount <= 0L)
    {
      showEmptyComments();
    }
    else
    {
      this.commentSubTitle.setText(String.format(getStringById(R.string.tiao_pinglun), NumberFormatter.formatCommentCount(this.commentCount)));
      this.submitCommentText.setVisibility(View.VISIBLE);
      if (this.commentCount > 3L)
        this.moreCommentLayout.setVisibility(View.VISIBLE);
      else
        this.moreCommentLayout.setVisibility(View.GONE);
      // The container is cleared before rebuilding so that addCommentViews can insert each row at
      // its list index without duplicating rows from an earlier refresh.
      if (this.commentContainer.getChildCount() > 0)
        this.commentContainer.removeAllViews();
      addCommentViews();
    }
  }

  private void addCommentViews()
  {
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    for (int i = 0; i < this.commentList.size(); i++)
    {
      // width left for the user name after the fixed margins and the avatar
      int userNameMaxWidth = DeviceUtil.getScreenWidth(this.hostActivity) - DeviceUtil.dpToPx(this.hostActivity, 15.0F) - DeviceUtil.dpToPx(this.hostActivity, 42.0F) - DeviceUtil.dpToPx(this.hostActivity, 15.0F) - DeviceUtil.dpToPx(this.hostActivity, 10.0F) - DeviceUtil.dpToPx(this.hostActivity, 5.0F);
      // parseCommentList already caps the list at three; this break keeps the row count at three
      // even if commentList were filled some other way.
      if (i >= 3)
        break;
      View itemView = LayoutInflater.from(getContext()).inflate(R.layout.interaction_book_list_item, null);
      itemView.findViewById(R.id.itemLayout);
      QDImageView headIcon = (QDImageView)itemView.findViewById(R.id.user_head_icon);
      // The placeholder is set and reload() is called before any URL is assigned, so a recycled
      // image view starts from the default portrait.
      headIcon.setPlaceholder(R.drawable.default_portrait4fans, R.drawable.default_portrait4fans);
      headIcon.reload();
      TextView userNameText = (TextView)itemView.findViewById(R.id.user_name_tv);
      TextView timeText = (TextView)itemView.findViewById(R.id.forum_time_tv);
      TextView replyCountText = (TextView)itemView.findViewById(R.id.forum_count);
      TextView likeCountText = (TextView)itemView.findViewById(R.id.zan_count);
      TextView chapterText = (TextView)itemView.findViewById(R.id.zhangjieTxv);
      LinearLayout bodyLayout = (LinearLayout)itemView.findViewById(R.id.body_layout);
      QDMessageTextView bodyText = (QDMessageTextView)itemView.findViewById(R.id.forum_body_tv);
      QDMessageTextView titleText = (QDMessageTextView)itemView.findViewById(R.id.forum_title_tv);
      ImageView tagIcon = (ImageView)itemView.findViewById(R.id.tag_icon);
      View divideLine = itemView.findViewById(R.id.interaction_item_divide_line);
      QDImageView badgeIcon1 = (QDImageView)itemView.findViewById(R.id.xunzhang_one);
      QDImageView badgeIcon2 = (QDImageView)itemView.findViewById(R.id.xunzhang_two);
      bodyText.setMaxLines(3);
      BookComment comment = this.commentList.get(i);
      if (comment != null)
      {
        // The avatar URL from QDUserManager is used only when the comment's author is the
        // signed-in user and that lookup is non-empty. Because of the short-circuit, the lookup is
        // not even called for other users, and every other case shows the URL sent with the
        // comment.
        long userId = QDUserManager.getInstance().getUserId();
        if (comment != null)
        {
          long commentUserId = comment.userId;
          String headUrl = comment.userHeadUrl;
          String shownHeadUrl;
          if ((userId != commentUserId) || (NumberFormatter.isEmpty(shownHeadUrl = QDUserManager.getInstance().getHeadImageUrl(headUrl))))
            shownHeadUrl = headUrl;
          // The chapter label appears only when the comment is tied to a chapter (id above 0) and
          // has a non-empty chapter name. Otherwise the label is removed from the layout.
          if ((comment.chapterId > 0L) && (!NumberFormatter.isEmpty(comment.chapterName)))
          {
            chapterText.setVisibility(View.VISIBLE);
            chapterText.setText(String.format(this.hostActivity.getString(R.string.comment_ping_chapter_text), comment.chapterName));
          }
          else
          {
            chapterText.setVisibility(View.GONE);
          }
          headIcon.setImageUrl(shownHeadUrl);
          timeText.setText(NumberFormatter.formatDateTime(comment.createTime));
          replyCountText.setText(NumberFormatter.formatNumber(comment.replyCount));
          likeCountText.setText(NumberFormatter.formatNumber(comment.likeCount));
          // A likeStatus of 1 selects the "on" icon and green text. Any other value, including 0,
          // shows the "off" icon and grey text.
          if (comment.likeStatus == 1)
          {
            likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_comment_like_on, 0, 0, 0);
            likeCountText.setTextColor(this.hostActivity.getResources().getColor(R.color.color_65C541));
          }
          else
          {
            likeCountText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_comment_like_off, 0, 0, 0);
            likeCountText.setTextColor(this.hostActivity.getResources().getColor(R.color.color_969ba3));
          }
          bodyText.setHtmlText(NumberFormatter.formatHtml(comment.content.replaceAll("", "")), false);
          String title = NumberFormatter.formatHtml(comment.title.replaceAll("", ""));
          if (TextUtils.isEmpty(title))
          {
            titleText.setVisibility(View.GONE);
          }
          else
          {
            titleText.setVisibility(View.VISIBLE);
            titleText.setText(Html.fromHtml("" + title + ""));
          }
          // A highlightType of 1 gives both body and title the highlight color; all other values
          // use the default dark text color.
          if (comment.highlightType == 1)
          {
            bodyText.setTextColor(getResources().getColor(R.color.color_d9c19c));
            titleText.setTextColor(getResources().getColor(R.color.color_d9c19c));
          }
          else
          {
            bodyText.setTextColor(getResources().getColor(R.color.color_1a1a1a));
            titleText.setTextColor(getResources().getColor(R.color.color_1a1a1a));
          }
          // badgeUrls is read without a null check, so BookComment must supply a list. Only the
          // first two entries are shown, one per badge view.
          QDLog.d("commentItem size", String.valueOf(comment.badgeUrls.size()));
          if (comment.badgeUrls.size() > 0)
          {
            badgeIcon1.setVisibility(View.VISIBLE);
            QDLog.d("commentItem Url", comment.badgeUrls.get(0));
            badgeIcon1.setImageUrl(comment.badgeUrls.get(0));
            userNameMaxWidth -= DeviceUtil.dpToPx(this.hostActivity, 25.0F);
          }
          else
          {
            badgeIcon1.setVisibility(View.GONE);
          }
          if (comment.badgeUrls.size() > 1)
          {
            badgeIcon2.setVisibility(View.VISIBLE);
            QDLog.d("commentItem Url", comment.badgeUrls.get(1));
            badgeIcon2.setImageUrl(comment.badgeUrls.get(1));
            userNameMaxWidth -= DeviceUtil.dpToPx(this.hostActivity, 20.0F);
          }
          else
          {
            badgeIcon2.setVisibility(View.GONE);
          }
          if (comment.essenceFlag > 0)
          {
            tagIcon.setVisibility(View.VISIBLE);
            tagIcon.setImageResource(R.drawable.jinghua_icon);
            userNameMaxWidth -= DeviceUtil.dpToPx(this.hostActivity, 24.0F);
          }
          else
          {
            tagIcon.setVisibility(View.GONE);
          }
          QDLog.d("UserNameTxvMaxWidth", String.valueOf(userNameMaxWidth));
          userNameText.setMaxWidth(userNameMaxWidth);
          userNameText.setText(comment.userName);
          // The third row (index 2) has no divider. When fewer than three comments exist, the last
          // row keeps its divider.
          int divideLineVisibility = View.VISIBLE;
          if (i == 2)
            divideLineVisibility = View.GONE;
          divideLine.setVisibility(divideLineVisibility);
          // Each listener captures its own comment. The like listener also gets likeCountText, so
          // it can update that view directly.
          bodyLayout.setOnClickListener(new CommentItemClickListener(this, comment));
          likeCountText.setOnClickListener(new CommentLikeClickListener(this, comment, likeCountText));
          chapterText.setOnClickListener(new CommentChapterClickListener(this, comment));
          replyCountText.setOnClickListener(new CommentForumClickListener(this, comment));
        }
      }
      // Rows are inserted at index i into a container that refreshComments has just cleared, so
      // the index equals the row's position.
      this.commentContainer.addView(itemView, i, layoutParams);
      QDLog.d("addView", String.valueOf(i));
    }
  }

  void parseCommentList(JSONArray comments)
  {
    if ((comments != null) && (comments.length() != 0))
    {
      if (this.commentList.size() > 0)
        this.commentList.clear();
      // at most three comments are kept
      for (int i = 0; (i < comments.length()) && ((comments.length() <= 3) || (i <= 2)); i++)
      {
        JSONObject commentJson = comments.optJSONObject(i);
        BookComment comment = new BookComment(commentJson);
        this.commentList.add(comment);
      }
    }
  }

  final void showEmptyComments()
  {
    this.commentSubTitle.setVisibility(View.GONE);
    this.moreCommentLayout.setVisibility(View.GONE);
    this.submitCommentText.setVisibility(View.GONE);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    this.commentContainer.removeAllViews();
    View emptyLayout = LayoutInflater.from(getContext()).inflate(R.layout.book_detail_comment_empty_layout, null);
    this.commentContainer.addView(emptyLayout, layoutParams);
    emptyLayout.findViewById(R.id.write_comment).setOnClickListener(new WriteCommentClickListener(this));
  }

  private void setListeners()
  {
    this.scrollView.setOnScrollListener(this.scrollListener);
    setOnRefreshListener(this.refreshListener);
    this.bookHonorLayout.setOnClickListener(this);
    this.bookIcon.setOnClickListener(this);
    this.bookCategory.setOnClickListener(this);
    this.monthTicketLayout.setOnClickListener(this);
    this.recommendTicketLayout.setOnClickListener(this);
    this.donateTicketLayout.setOnClickListener(this);
    this.miMeiLayout.setOnClickListener(this);
    findViewById(R.id.intro_layout).setOnClickListener(this);
    this.bookDirectoryLayout.setOnClickListener(this);
    this.hongbaoLayout.setOnClickListener(this);
    this.authorInfoLayout.setOnClickListener(this);
  }

  public void refreshBookInfo()
  {
    if (this.activity.bookItem != null)
    {
      BookItem bookItem = this.activity.bookItem;
      if (bookItem.bookId != 0L)
        this.bookIcon.setBookid(bookItem.bookId);
      this.bookName.setText(NumberFormatter.isEmpty(bookItem.bookName) ? getStringById(R.string.text_default) : bookItem.bookName);
      this.bookAuthor.setText(NumberFormatter.isEmpty(bookItem.author) ? getStringById(R.string.text_default) : bookItem.author);
      this.bookCategory.setText(NumberFormatter.isEmpty(bookItem.categoryName) ? getStringById(R.string.text_default) : bookItem.categoryName);
      if (NumberFormatter.isEmpty(bookItem.description))
      {
        this.expandableText.setText(getStringById(R.string.zan_wu));
      }
      else
      {
        String description = bookItem.description.replaceAll("", "\r\n").replaceAll("", "");
        this.expandableText.setText(description);
        this.expandableText.setMaxLines(4);
      }
      updateDescriptionArrow();
    }
  }

  public void loadBookLists()
  {
    RecomBookListApi.loadRecomBookLists(this.activity, false, 0, new BookListCallBack(this));
  }

  void setCreatedBookLists(JSONArray bookLists, int count)
  {
    int i = 0;
    if (this.createdBookList == null)
      this.createdBookList = new ArrayList();
    else
      this.createdBookList.clear();
    if (bookLists == null)
    {
      if (this.activity != null)
        this.activity.setCreatedBookListLoaded(false);
    }
    else
    {
      this.activity.setCreatedBookListLoaded(true);
      // leading entry for creating a new book list
      RecomBookListItem createItem = new RecomBookListItem(100);
      createItem.title = getStringById(R.string.recombooklist_create_text);
      createItem.count = count;
      this.createdBookList.add(createItem);
      if ((bookLists != null) && (bookLists.length() > 0))
        for (; i < bookLists.length(); i++)
        {
          JSONObject bookListJson = bookLists.optJSONObject(i);
          RecomBookListItem bookListItem = new RecomBookListItem(bookListJson, 101);
          this.createdBookList.add(bookListItem);
        }
    }
  }

  public List<RecomBookListItem> getCreatedBookList()
  {
    return this.createdBookList;
  }

  public void loadCommentList(boolean refresh)
  {
    if (!this.loadingComments)
    {
      this.loadingComments = true;
      CommentApi.loadBookComments(this.activity, this.activity.bookId, 0, !refresh, new CommentListCallBack(this));
    }
  }

  final void bindBookDetail()
  {
    if (this.bookDetail == null)
      return;
    hideRecommendLayout();
    bindBasicInfo();
    bindReservedSection();
    bindReservedSectionTwo();
    bindHongbao();
    bindAroundInfoAndBadges();
    bindAuthorInfo();
    bindAuthorBooks();
    bindSameBooks();
    bindRelativeBookLists();
  }

  private void bindReservedSection()
  {
  }

  private void hideRecommendLayout()
  {
    this.recommendLayout.setVisibility(View.GONE);
  }

  private void bindBasicInfo()
  {
    bindTitleInfo();
    bindDescription();
    bindTags(3);
    bindLastUpdate();
    String copyright = this.bookDetail.optString("Copyright");
    this.copyrightText.setText(copyright);
  }

  private void bindTitleInfo()
  {
    this.bookIcon.setBookid(this.bookDetail.optLong("BookId"));
    this.bookName.setText(this.bookDetail.optString("BookName"));
    this.bookAuthor.setText(this.bookDetail.optString("Author"));
    int free = this.bookDetail.optInt("Free");
    this.freeTag.setVisibility(free == 1 ? View.VISIBLE : View.GONE);
    if (free == 1)
      this.freeTag.setText(getStringById(R.string.free_text));
    int yipinhui = this.bookDetail.optInt("");
    this.yipinhuiTag.setVisibility(yipinhui == 1 ? View.VISIBLE : View.GONE);
    String categoryFormat = getStringById(R.string.book_basic_info_category);
    Object[] categoryArgs = new Object[2];
    categoryArgs[0] = this.bookDetail.optString("CategoryName");
    categoryArgs[1] = this.bookDetail.optString("SubCategoryName");
    String category = String.format(categoryFormat, categoryArgs);
    this.bookCategory.setText(category);
    bindWordsAndStatus();
  }

  private void bindWordsAndStatus()
  {
    String bookStatus = this.bookDetail.optString("BookStatus");
    String format = getStringById(R.string.book_basic_info_word_and_update);
    Object[] formatArgs = new Object[2];
    formatArgs[0] = NumberFormatter.formatWordCount(this.bookDetail.optInt("WordsCount"));
    formatArgs[1] = bookStatus;
    String wordsAndStatus = String.format(format, formatArgs);
    this.updateInfo.setText(wordsAndStatus);
  }

  private void setViewsEnabled(View layout, View icon, View countText, View text)
  {
    setViewsEnabled(layout, icon, countText, text, true);
  }

  private void setViewsEnabled(View layout, View icon, View countText, View text, boolean enabled)
  {
    layout.setEnabled(enabled);
    icon.setEnabled(enabled);
    countText.setEnabled(enabled);
    text.setEnabled(enabled);
  }

  private void bindDescription()
  {
    String description = this.bookDetail.optString("Description");
    description = description.replaceAll("", "\r\n");
    description = description.replaceAll("", "");
    if ((description.length() != 0) && (!description.equalsIgnoreCase("null")))
    {
      this.expandableText.setText(description);
      this.expandableText.setMaxLines(4);
    }
    else
    {
      this.expandableText.setText(getStringById(R.string.zan_wu));
    }
    updateDescriptionArrow();
  }

  void updateDescriptionArrow()
  {
    if ((this.expandableText != null) && (this.expandableText.getVisibility() == View.VISIBLE))
    {
      if ((this.expandableText.getLineCount() > 4) && (!this.descExpanded))
      {
        if (this.descGradient != null)
          this.descGradient.setVisibility(View.VISIBLE);
        if (this.descArrow != null)
          this.descArrow.setVisibility(View.VISIBLE);
      }
      else
      {
        if (this.descGradient != null)
          this.descGradient.setVisibility(View.GONE);
        if (this.descArrow != null)
          this.descArrow.setVisibility(View.GONE);
      }
    }
  }

  private void bindTags(int maxCount)
  {
    int i = 0;
    if ((this.bookDetail != null) && (this.bookDetail.has("YinXiang")))
    {
      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      layoutParams.rightMargin = DeviceUtil.dpToPx(this.activity, 13.0F);
      JSONObject yinXiang = this.bookDetail.optJSONObject("YinXiang");
      if (yinXiang != null)
      {
        JSONArray labels = yinXiang.optJSONArray("DefaultLabel");
        if ((labels != null) && (labels.length() > 0) && (labels.optString(0).length() != 0))
        {
          this.tagContainer.removeAllViews();
          if (maxCount > labels.length())
            maxCount = labels.length();
          for (; i < maxCount; i++)
          {
            View tagView = createTagView(i, labels);
            this.tagContainer.addView(tagView, layoutParams);
          }
        }
      }
    }
  }

  private View createTagView(int index, JSONArray labels)
  {
    View tagView = this.activity.getLayoutInflater().inflate(R.layout.showbook_tag_item, null);
    TextView tagText = (TextView)tagView.findViewById(R.id.tag);
    if (labels.length() > 0)
    {
      String label = labels.optString(index);
      tagText.setText(label);
      tagText.setTag(label);
      tagText.setOnClickListener(this);
    }
    return tagView;
  }

  private void bindLastUpdate()
  {
    long lastVipUpdateTime = this.bookDetail.optLong("LastVipChapterUpdateTime");
    long lastUpdateTime = this.bookDetail.optLong("LastChapterUpdateTime");
    this.latestChapterText.setVisibility(View.VISIBLE);
    String bookStatus = this.bookDetail.optString("BookStatus");
    if ((!getStringById(R.string.wanjie).equals(bookStatus)) && (!getStringById(R.string.yiwanben).equals(bookStatus)))
    {
      // ongoing book: show the newer of the VIP and free chapter update times
      if (lastVipUpdateTime > lastUpdateTime)
        this.latestChapterText.setText(String.format(getStringById(R.string.lianzai_status_and_update_time), NumberFormatter.formatDateTime(lastVipUpdateTime), this.bookDetail.optString("TotalChapterCount")));
      else
        this.latestChapterText.setText(String.format(getStringById(R.string.lianzai_status_and_update_time), NumberFormatter.formatDateTime(lastUpdateTime), this.bookDetail.optString("TotalChapterCount")));
    }
    else
    {
      this.latestChapterText.setText(String.format(getStringById(R.string.total_chapter_count), this.bookDetail.optString("TotalChapterCount")));
    }
  }

  private void bindReservedSectionTwo()
  {
  }

  private void bindHongbao()
  {
    if (this.bookDetail.has(""))
    {
      JSONObject hongbao = this.bookDetail.optJSONObject("");
      if ((hongbao != null) && (hongbao.has("UserName")) && (hongbao.has("Time")) && (hongbao.has("Type")))
      {
        this.hongbaoLayout.setVisibility(View.VISIBLE);
        StringBuffer hongbaoInfo = new StringBuffer();
        if (hongbao.has("UserName"))
          hongbaoInfo.append(hongbao.optString("UserName") + " ");
        if (hongbao.has("Time"))
          hongbaoInfo.append(NumberFormatter.formatTime(hongbao.optLong("Time")));
        if (hongbao.has("Type"))
        {
          int type = hongbao.optInt("Type");
          if (type == 1)
            hongbaoInfo.append(getStringById(R.string.hongbao_already_send) + getStringById(R.string.yuepiaohongbao));
          else if (type == 2)
            hongbaoInfo.append(getStringById(R.string.hongbao_already_send) + getStringById(R.string.tuijianpiaohongbao));
          else if (type == 3)
            hongbaoInfo.append(getStringById(R.string.hongbao_already_send) + getStringById(R.string.hongbao));
        }
        this.hongbaoText.setText(hongbaoInfo.toString());
        if ((!this.bookDetail.has("AroundInfos")) && (!this.bookDetail.has("BookHonor")))
          this.hongbaoDivider.setVisibility(View.GONE);
        else
          this.hongbaoDivider.setVisibility(View.VISIBLE);
      }
      else
      {
        this.hongbaoLayout.setVisibility(View.GONE);
      }
    }
    else
    {
      this.hongbaoLayout.setVisibility(View.GONE);
    }
  }

  private void bindAroundInfoAndBadges()
  {
    if ((this.bookDetail.has("AroundInfos")) || (this.bookDetail.has("Badges")))
    {
      boolean infoShown;
      if (this.bookDetail.has("AroundInfos"))
      {
        JSONArray aroundInfos = this.bookDetail.optJSONArray("AroundInfos");
        if ((aroundInfos != null) && (aroundInfos.length() != 0))
        {
          if (this.abundantInfoLayout == null)
            this.abundantInfoLayout = ((LinearLayout)this.abundantInfoViewStub.inflate());
          if (this.aroundInfoLayout == null)
            this.aroundInfoLayout = ((LinearLayout)this.abundantInfoLayout.findViewById(R.id.zhoubian_info_layout));
          // Removes every child except the first, so chips from an earlier bind are not duplicated
          // when the detail is bound again.
          this.aroundInfoLayout.removeViews(1, -1 + this.aroundInfoLayout.getChildCount());
          // Adds at most maxAroundInfoCount chips. An entry that is not a JSONObject throws, is
          // logged, and is skipped while the loop goes on.
          for (int i = 0; (i < aroundInfos.length()) && (i < this.maxAroundInfoCount); i++)
          {
            try
            {
              this.aroundInfoLayout.addView(createAroundInfoView(((JSONObject)aroundInfos.get(i)).optString("name")));
            }
            catch (Exception e)
            {
              QDLog.exception(e);
            }
          }
          this.aroundInfoLayout.setVisibility(View.VISIBLE);
          infoShown = true;
        }
        else if (this.aroundInfoLayout != null)
        {
          this.aroundInfoLayout.setVisibility(View.GONE);
          infoShown = false;
        }
        else
        {
          infoShown = false;
        }
      }
      else
      {
        infoShown = false;
      }
      if (this.bookDetail.has("Badges"))
      {
        JSONArray badges = this.bookDetail.optJSONArray("Badges");
        if (badges != null)
        {
          this.honorImage1.setVisibility(View.GONE);
          this.honorImage2.setVisibility(View.GONE);
          this.honorImage3.setVisibility(View.GONE);
          if (badges.length() > 0)
          {
            this.bookHonorLayout.setVisibility(View.VISIBLE);
            JSONObject badge1 = badges.optJSONObject(0);
            if (badge1 != null)
            {
              this.honorImage1.setVisibility(View.VISIBLE);
              this.honorImage1.setImageUrl(badge1.optString("BadgeImage"));
            }
          }
          else
          {
            this.bookHonorLayout.setVisibility(View.GONE);
          }
          if (badges.length() > 1)
          {
            JSONObject badge2 = badges.optJSONObject(1);
            if (badge2 != null)
            {
              this.honorImage2.setVisibility(View.VISIBLE);
              this.honorImage2.setImageUrl(badge2.optString("BadgeImage"));
            }
          }
          if (badges.length() > 2)
          {
            JSONObject badge3 = badges.optJSONObject(2);
            if (badge3 != null)
            {
              this.honorImage3.setVisibility(View.VISIBLE);
              this.honorImage3.setImageUrl(badge3.optString("BadgeImage"));
            }
          }
        }
        else
        {
          this.bookHonorLayout.setVisibility(View.GONE);
        }
      }
      else
      {
        this.bookHonorLayout.setVisibility(View.GONE);
      }
      if (this.bookDetail.has("Game"))
      {
        JSONObject game = this.bookDetail.optJSONObject("Game");
        if (game == null)
        {
          if (this.bookGameLayout != null)
            this.bookGameLayout.setVisibility(View.GONE);
        }
        else
        {
          if (this.abundantInfoLayout == null)
            this.abundantInfoLayout = ((LinearLayout)this.abundantInfoViewStub.inflate());
          if (this.bookGameLayout == null)
            this.bookGameLayout = ((RelativeLayout)this.abundantInfoLayout.findViewById(R.id.book_game_layout));
          TextView gameTitle = (TextView)this.bookGameLayout.findViewById(R.id.game_title);
          String bannerName = game.optString("BannerName");
          gameTitle.setText(bannerName);
          TextView gameDescription = (TextView)this.bookGameLayout.findViewById(R.id.game_description);
          String bannerDesc = game.optString("BannerDesc");
          gameDescription.setText(bannerDesc);
          this.bookGameLayout.setVisibility(View.VISIBLE);
          String actionUrl = game.optString("ActionUrl");
          this.bookGameLayout.setTag(actionUrl);
          this.bookGameLayout.setOnClickListener(this);
          this.abundantInfoLayout.findViewById(R.id.game_item_divider_view).setVisibility(infoShown ? View.VISIBLE : View.GONE);
          infoShown = true;
        }
      }
      if (this.abundantInfoLayout != null)
        this.abundantInfoLayout.setVisibility(infoShown ? View.VISIBLE : View.GONE);
    }
  }

  private TextView createAroundInfoView(String name)
  {
    TextView infoView = new TextView(this.activity);
    infoView.setText(name);
    infoView.setTextColor(getResources().getColor(R.color.showbook_aroundinfo_color));
    infoView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.activity.getResources().getDimension(R.dimen.textsize_9));
    infoView.setPadding(DeviceUtil.dpToPx(this.activity, 4.0F), DeviceUtil.dpToPx(this.activity, 2.0F), DeviceUtil.dpToPx(this.activity, 4.0F), DeviceUtil.dpToPx(this.activity, 2.0F));
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    layoutParams.setMargins(DeviceUtil.dpToPx(this.activity, 4.0F), 0, 0, 0);
    infoView.setLayoutParams(layoutParams);
    infoView.setBackgroundDrawable(new RoundedBorderDrawable(getResources().getColor(R.color.showbook_aroundinfo_color), DeviceUtil.dpToPx(this.activity, 1.0F), DeviceUtil.dpToPx(this.activity, 1.0F)));
    return infoView;
  }

  private void bindAuthorInfo()
  {
    if ((this.bookDetail != null) && (this.bookDetail.has("AuthorInfo")) && (this.bookDetail.optJSONObject("AuthorInfo") != null))
    {
      QDImageView headImage = (QDImageView)this.authorInfoLayout.findViewById(R.id.author_head_qdimageview);
      headImage.setPlaceholder(R.drawable.user_default, R.drawable.user_default);
      headImage.reload();
      TextView levelText = (TextView)this.authorInfoLayout.findViewById(R.id.author_level_textview);
      TextView nameText = (TextView)this.authorInfoLayout.findViewById(R.id.author_name_textview);
      TextView bookAndFansCountText = (TextView)this.authorInfoLayout.findViewById(R.id.tvBookAndFansCount);
      TextView introText = (TextView)this.authorInfoLayout.findViewById(R.id.author_intro_textview);
      JSONObject authorInfo = this.bookDetail.optJSONObject("AuthorInfo");
      if (authorInfo != null)
      {
        String imageUrl = authorInfo.optString("RealImageUrl");
        String level = authorInfo.optString("AuthorLevel");
        int levelId = authorInfo.optInt("AuthorLevelId", 2);
        String name = authorInfo.optString("AuthorName");
        int bookCount = 1 + this.bookDetail.optInt("AuthorOtherBooksCount", 0);
        int fansCount = authorInfo.optInt("AuthorFansCount", 0);
        String intro = authorInfo.optString("AuthorDesc");
        if ((NumberFormatter.isEmpty(imageUrl)) && (NumberFormatter.isEmpty(level)) && (NumberFormatter.isEmpty(name)) && (NumberFormatter.isEmpty(intro)))
        {
          this.authorInfoLayout.setVisibility(View.GONE);
        }
        else
        {
          if (!NumberFormatter.isEmpty(imageUrl))
            headImage.setImageURI(Uri.parse(imageUrl));
          if (!NumberFormatter.isEmpty(level))
          {
            // level badge style by level id or level name prefix
            if ((levelId != 0) && (!level.startsWith(getStringById(R.string.author_level_baijin))))
            {
              if ((levelId != 1) && (!level.startsWith(getStringById(R.string.author_level_dashen))))
              {
                if ((levelId != 3) && (!level.startsWith("")))
                {
                  levelText.setBackgroundResource(R.drawable.author_lv_zuojia);
                  levelText.setTextColor(Color.WHITE);
                }
                else
                {
                  levelText.setBackgroundResource(R.drawable.author_lv_dengji);
                  levelText.setTextColor(Color.WHITE);
                }
              }
              else
              {
                levelText.setBackgroundResource(R.drawable.author_lv_dashen);
                levelText.setTextColor(Color.WHITE);
              }
            }
            else
            {
              levelText.setTextColor(getResources().getColor(R.color.showbook_text_color_baijin));
              levelText.setBackgroundResource(R.drawable.author_lv_baijin);
            }
            levelText.setText(level);
          }
          if (!NumberFormatter.isEmpty(name))
            nameText.setText(name);
          if (!NumberFormatter.isEmpty(intro))
            introText.setText(intro);
          // Negative or zero counts are clamped: the book count shows 0, and the fan count is
          // shown as the string "0" instead of being formatted.
          bookAndFansCountText.setText(String.format(getStringById(R.string.author_book_and_fans_count), Integer.valueOf(bookCount > 0 ? bookCount : 0), fansCount > 0 ? NumberFormatter.formatCountInt(this.activity, fansCount) : "0"));
          this.authorInfoLayout.setVisibility(View.VISIBLE);
        }
      }
    }
    else
    {
      this.authorInfoLayout.setVisibility(View.GONE);
    }
  }

  private void bindAuthorBooks()
  {
    this.lookBooksView.bindData(getStringById(R.string.author_other_books), null, this.bookDetail.optJSONArray("AuthorBooks"), false, ShowBookActivity.class, this.activity.bookId, true, 20);
  }

  private void bindSameBooks()
  {
    this.similarBooksView.bindData(getStringById(R.string.tongleituijian), null, this.bookDetail.optJSONArray("SameBooks"), false, ShowBookActivity.class, this.activity.bookId, true, 10);
  }

  private void bindRelativeBookLists()
  {
    if (this.bookDetail != null)
      this.relativeBookLists = this.bookDetail.optJSONArray("RelativeBooklists");
    if ((this.relativeBookLists != null) && (this.relativeBookLists.length() > 0))
    {
      if (this.recomBookListView == null)
      {
        this.recomBookListView = ((RecomBookListRelativeView)this.scrollView.findViewById(R.id.vRelativeBookList));
        this.recomBookListView.setBelongTo("ShowBook");
        this.recomBookListView.loadBookLists(this.activity.bookId, 1, this.relativeBookListFrom);
      }
      else
      {
        this.recomBookListView.removeAllViews();
      }
      this.recomBookListView.setFromType(1);
      QDLog.d("showBook : show relative book list");
      String title = String.format(getContext().getString(R.string.show_book_detail_recombooklist_xiangguan_title), new Object[0]);
      this.recomBookListView.setTitle(title);
      this.recomBookListView.bindBookLists(this.relativeBookLists);
      this.recomBookListView.setVisibility(View.VISIBLE);
      EventReporter.report("", false, new TrackArg(20161017, String.valueOf(this.activity.bookId)));
    }
  }

  @Override
  public void onClick(View view)
  {
    if (this.bookDetail != null)
    {
      TrackArg trackArg = new TrackArg(20161017, this.activity.bookItem != null ? String.valueOf(this.activity.bookItem.bookId) : "");
      switch (view.getId())
      {
      default:
        break;
      case R.id.book_icon:
        toggleBookShelf();
        break;
      case R.id.book_category_layout:
        onBookCategoryClick();
        break;
      case R.id.book_category_image:
        openCategoryUrl();
        break;
      case R.id.book_honor_layout:
        openBookHonor();
        break;
      case R.id.book_game_layout:
        {
          String actionUrl = (String)view.getTag();
          if (actionUrl != null)
            UrlOpener.open(this.activity, Uri.parse(actionUrl));
          break;
        }
      case R.id.showbook_author_info_layout:
        openAuthorWorks();
        break;
      case R.id.base_hongbao_layout:
        if (this.activity.hongbaoData != null) {}
        onHongbaoClick();
        break;
      case R.id.intro_layout:
        toggleDescription();
        updateDescriptionArrow();
        break;
      case R.id.book_directory_layout:
        handleDirectoryClick(trackArg);
        EventReporter.report("", false, trackArg);
        break;
      case R.id.book_honor_tang_layout:
        if (this.activity != null)
          this.hostActivity.openInternalUrl(Urls.getBookHonorUrl(this.activity.bookId), false, false, true);
        break;
      case R.id.month_ticket_layout:
        EventReporter.report("", false, trackArg);
        this.activity.showInteractionDialog("");
        break;
      case R.id.recommend_ticket_layout:
        EventReporter.report("", false, trackArg);
        this.activity.showInteractionDialog("");
        break;
      case R.id.donate_ticket_layout:
        EventReporter.report("", false, trackArg);
        this.activity.showInteractionDialog("");
        break;
      case R.id.mi_mei_layout:
        EventReporter.report("", false, trackArg);
        this.hostActivity.goToMiMeiList(this.activity.bookId);
        break;
      case R.id.tag:
        this.activity.onTagClick((String)view.getTag());
        break;
      case R.id.itemLayout:
        openCommentFromTag(view);
        break;
      }
    }
  }

  private void openCategoryUrl()
  {
    if (this.bookDetail != null)
    {
      String categoryUrl = this.bookDetail.optString("CategoryActionUrl");
      if ((categoryUrl != null) && (categoryUrl.length() > 0))
      {
        Uri uri = Uri.parse(categoryUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        this.activity.startActivity(intent);
      }
    }
  }

  private void toggleBookShelf()
  {
    if (this.activity.isInBookShelf())
      this.activity.removeFromBookShelf();
    else
      this.activity.addToBookShelf();
  }

  private void onBookCategoryClick()
  {
  }

  private void toggleDescription()
  {
    try
    {
      String description = this.bookDetail.getString("Description");
      description = description.replaceAll("", "\r\n");
      description = description.replaceAll("", "");
      if (this.descExpanded)
      {
        this.descExpanded = false;
        if ((description != null) && (description.length() != 0) && (!description.equals("null")))
        {
          this.expandableText.setMaxLines(4);
          this.expandableText.setText(description);
        }
        else
        {
          this.expandableText.setText(this.activity.getString(R.string.zan_wu));
        }
      }
      else
      {
        this.descExpanded = true;
        if ((description != null) && (description.length() != 0) && (!description.equals("null")))
        {
          this.expandableText.setMaxLines(20);
          this.expandableText.setText(description);
        }
        else
        {
          this.expandableText.setText(this.activity.getString(R.string.zan_wu));
        }
        new TrackArg(20161017, String.valueOf(this.activity.bookId));
      }
    }
    catch (Exception e)
    {
      QDLog.exception(e);
    }
  }

  private void handleDirectoryClick(TrackArg trackArg)
  {
    if (DeviceUtil.isNetworkAvailable())
      this.activity.openDirectory();
  }

  private void onHongbaoClick()
  {
  }

  private void openBookHonor()
  {
    Intent intent = new Intent();
    JSONArray honorArray = this.bookDetail.optJSONArray("BookHonor");
    if ((honorArray == null) || (honorArray.length() < 1))
      return;
    ArrayList<BookHonor> honors = new ArrayList<>();
    for (int i = 0; i < honorArray.length(); i++)
    {
      JSONObject honorJson = honorArray.optJSONObject(i);
      BookHonor honor = new BookHonor(honorJson);
      honors.add(honor);
    }
    if (honors.get(0).type.equals(BookHonor.SHOW_BOOK_TYPE))
      intent.putExtra("HonorsFromShowBook", honors);
  }

  private void openAuthorWorks()
  {
    int authorId = -1;
    if ((this.bookDetail != null) && (this.bookDetail.has("AuthorId")))
      authorId = this.bookDetail.optInt("AuthorId", -1);
    if (authorId >= 0)
    {
      Intent intent = new Intent(this.activity, AuthorWritedBooksActivity.class);
      intent.putExtra("AuthorId", String.valueOf(authorId));
      this.activity.startActivity(intent);
      new TrackArg(20161017, String.valueOf(this.activity.bookId));
    }
  }

  private void openCommentFromTag(View view)
  {
    if ((view.getTag() != null) && ((view.getTag() instanceof JSONObject)))
    {
      BookComment comment = new BookComment((JSONObject)view.getTag());
      this.activity.openComment(comment);
    }
  }

  public void loadTicketInfo()
  {
    QDHttp http = new QDHttp();
    ArrayList params = new ArrayList();
    BasicNameValuePair bookIdParam = new BasicNameValuePair("bookId", String.valueOf(this.activity.bookId));
    params.add(bookIdParam);
    String url = Urls.getInteractionInfoUrl();
    http.post(this.activity, url, params, new TicketInfoCallBack(this));
  }

  void bindTicketInfo(JSONObject ticketInfo)
  {
    if (ticketInfo == null)
      return;
    setViewsEnabled(this.monthTicketLayout, this.monthTicketIcon, this.monthTicketCountText, this.monthTicketText);
    setViewsEnabled(this.recommendTicketLayout, this.recommendTicketIcon, this.recommendTicketCountText, this.recommendTicketText);
    setViewsEnabled(this.donateTicketLayout, this.donateTicketIcon, this.donateTicketCountText, this.donateTicketText);
    Long monthTicketCount = Long.valueOf(ticketInfo.optLong("MonthTicketCount"));
    Long monthTicketRanking = Long.valueOf(ticketInfo.optLong("MonthTicketRanking"));
    int monthTicketEnabled = ticketInfo.optInt("EnableMonthTicket");
    if (monthTicketRanking.longValue() > 0L)
      this.monthTicketCountText.setText(String.format(getStringById(R.string.book_detail_ticket_count_rank), NumberFormatter.formatCountLong(this.activity, monthTicketCount.longValue()), String.valueOf(monthTicketRanking)));
    else
      this.monthTicketCountText.setText(String.format(getStringById(R.string.book_detail_ticket_count), NumberFormatter.formatCountLong(this.activity, monthTicketCount.longValue())));
    setViewsEnabled(this.monthTicketLayout, this.monthTicketIcon, this.monthTicketCountText, this.monthTicketText, monthTicketEnabled != 0);
    Long recommendTicketCount = Long.valueOf(ticketInfo.optLong("RecommentTicketCount"));
    Long recommendTicketRanking = Long.valueOf(ticketInfo.optLong("RecommentTicketRanking"));
    int recommendTicketEnabled = ticketInfo.optInt("EnableRecommentTicket");
    if (recommendTicketRanking.longValue() > 0L)
      this.recommendTicketCountText.setText(String.format(getStringById(R.string.book_detail_ticket_count_rank), NumberFormatter.formatCountLong(this.activity, recommendTicketCount.longValue()), String.valueOf(recommendTicketRanking)));
    else
      this.recommendTicketCountText.setText(String.format(getStringById(R.string.book_detail_ticket_count), NumberFormatter.formatCountLong(this.activity, recommendTicketCount.longValue())));
    setViewsEnabled(this.recommendTicketLayout, this.recommendTicketIcon, this.recommendTicketCountText, this.recommendTicketText, recommendTicketEnabled != 0);
    String donateCount = NumberFormatter.formatCountLong(this.activity, ticketInfo.optLong("DonateCount"));
    int donateEnabled = ticketInfo.optInt("EnableDonate");
    this.donateTicketCountText.setText(String.format(getStringById(R.string.book_detail_donate_count), donateCount));
    setViewsEnabled(this.donateTicketLayout, this.donateTicketIcon, this.donateTicketCountText, this.donateTicketText, donateEnabled != 0);
    // The fans count is written without any enable flag, so the mi-mei group is never disabled
    // here.
    String fansCount = NumberFormatter.formatCountLong(this.activity, ticketInfo.optLong("FansCount"));
    this.miMeiCountText.setText(String.format(getStringById(R.string.book_mimei_count), fansCount));
  }
}
