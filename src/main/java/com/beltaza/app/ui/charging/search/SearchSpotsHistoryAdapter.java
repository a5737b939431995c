/*
 * Builds the search-history list from stored search words. It shows a header first and a
 * favourites card last, with at most two word rows, or two word rows plus a "more" link, between
 * them. getItemCount, getItemViewType and getItem together map rows to words, shifting the data by
 * one for the header. The favourites card reads shared adapter state that the fragment feeds
 * through setFavoriteSpotList or requestCollectFail, along with App.isLogin(). Deleting a word
 * removes it from the list at once, then deletes it from the database on an io thread. Tapping a
 * word searches with it again.
 */
package com.beltaza.app.ui.charging.search;

import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jakewharton.rxbinding.view.RxView;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.view.recyclerView.RecyclerArrayAdapter;
import com.obvezo.view.recyclerView.flexibledivider.DrawableDivider;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.Spot;
import com.beltaza.app.dao.DaoHelper;
import com.beltaza.app.dao.Word;
import com.beltaza.app.dao.WordDao;
import com.beltaza.app.ui.charging.list.SpotsAdapter;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.my.site.MyChargerCollectFragment;
import com.beltaza.app.utils.Actions;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 搜索历史
 */
class SearchSpotsHistoryAdapter extends RecyclerArrayAdapter<Word, RecyclerView.ViewHolder>
    implements DrawableDivider.DrawableProvider {

  /**
   * View-type codes returned by getItemViewType. The header is always position 0.
   */
  private static final int TYPE_HISTORY_HEAD = 0;

  private static final int TYPE_HISTORY = 1;

  /**
   * Chosen only at position 3, which is second-to-last only when five rows exist.
   */
  private static final int TYPE_HISTORY_MORE = 2;

  /**
   * Always the last row, whatever the word count.
   */
  private static final int TYPE_COLLECT = 3;

  private Fragment mFragment;

  /**
   * Latest favourites result. It is null until setFavoriteSpotList runs, and CollectHolder treats
   * null like an empty list.
   */
  private MyApi.FavoriteSpotList mFavoriteSpotList;

  /**
   * Set by requestCollectFail and cleared by setFavoriteSpotList. For a logged-in user it takes
   * precedence over the list.
   */
  private boolean mRequestCollectFail;

  /**
   * Loaded once here and returned for every position by dividerDrawable.
   */
  private Drawable mDivider;

  SearchSpotsHistoryAdapter(Fragment fragment, List<Word> data) {
    super(fragment.getActivity(), data);
    mFragment = fragment;
    mDivider = ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.divider, mFragment.getActivity().getTheme());
  }

  /**
   * New favourites also clear an earlier failure. notifyDataSetChanged makes the card rebind and
   * read both fields.
   */
  void setFavoriteSpotList(MyApi.FavoriteSpotList favoriteSpotList) {
    mFavoriteSpotList = favoriteSpotList;
    mRequestCollectFail = false;
    notifyDataSetChanged();
  }

  /**
   * Keeps any earlier list, but the card now shows the network message until new data arrives.
   */
  void requestCollectFail() {
    mRequestCollectFail = true;
    notifyDataSetChanged();
  }

  /**
   * An unknown type throws IllegalStateException, so any new type constant needs a case here.
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    switch (viewType) {
      case TYPE_HISTORY_HEAD:
        holder = new HistoryHeadHolder(mInflater.inflate(R.layout.item_search_plugs_head, parent, false));
        break;
      case TYPE_HISTORY:
        holder = new HistoryHolder(mInflater.inflate(R.layout.item_search_plugs, parent, false));
        break;
      case TYPE_HISTORY_MORE:
        holder = new HistoryMoreHolder(mInflater.inflate(R.layout.item_search_plugs_more, parent, false));
        break;
      case TYPE_COLLECT:
        holder = new CollectHolder(mFragment, mInflater.inflate(R.layout.item_search_plugs_collect, parent, false));
        break;
      default:
        throw new IllegalStateException();
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // Switching on getItemViewType keeps each cast matched to the holder that onCreateViewHolder
    // built for that type.
    switch (getItemViewType(position)) {
      // The header checks the raw word count from super, not getItemCount, which never drops below
      // 2. The empty label therefore appears only when no words are stored.
      case TYPE_HISTORY_HEAD:
        ((HistoryHeadHolder) holder).renderView(super.getItemCount() == 0);
        break;
      // Because getItem shifts by one, position 1 renders the first stored word.
      case TYPE_HISTORY:
        ((HistoryHolder) holder).renderView(mFragment, this, getItem(position));
        break;
      case TYPE_HISTORY_MORE:
        ((HistoryMoreHolder) holder).renderView(mFragment);
        break;
      case TYPE_COLLECT:
        ((CollectHolder) holder).renderView(mFragment, mFavoriteSpotList, mRequestCollectFail);
        break;
    }
  }

  /**
   * The header (0) and card (last) rows have no word and give null. Row p reads word p-1, so row 2
   * gives the second word.
   */
  @Override
  public Word getItem(int position) {
    return (position == 0 || position == getItemCount() - 1) ? null : super.getItem(position - 1);
  }

  @Override
  public int getItemCount() {
    // head + at most three history rows (the last one may become "more") + collect
    int collectCount = 1;
    int historyHead = 1;
    // For example, 0 words give 2 rows, 2 words give 4 rows, and 3 or more words give 5 rows. That
    // leaves at most three middle positions however many words exist.
    return super.getItemCount() > 2 ? 5 : super.getItemCount() + collectCount + historyHead;
  }

  @Override
  public int getItemViewType(int position) {
    int type;
    if (position == 0) {
      type = TYPE_HISTORY_HEAD;
    } else if (position == getItemCount() - 1) {
      type = TYPE_COLLECT;
    } else {
      type = TYPE_HISTORY;
      // With 5 rows, position 3 is second-to-last, so the third middle slot becomes the "more"
      // link instead of a word. With 4 rows, position 2 is second-to-last but is not 3, so it
      // stays a word.
      if (position == getItemCount() - 2 && position == 3) {
        type = TYPE_HISTORY_MORE;
      }
    }
    return type;
  }

  /**
   * Header row whose only state is whether the empty-history label shows.
   */
  static class HistoryHeadHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.empty)
    TextView mEmpty;

    HistoryHeadHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }

    public void renderView(boolean emptyHistory) {
      mEmpty.setVisibility(emptyHistory ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Word row with tap-to-search and a delete icon.
   */
  static class HistoryHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.description)
    TextView mDescription;

    @Bind(R.id.delete)
    ImageView mDelete;

    public HistoryHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }

    /**
     * Both listeners are replaced on every bind, so clicks always act on the word the holder
     * currently shows.
     */
    public void renderView(final Fragment fragment, final SearchSpotsHistoryAdapter adapter, final Word word) {
      mTitle.setText(word.getText());
      mDescription.setVisibility(View.GONE);

      mDelete.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Removing from the adapter first updates the list before the database delete finishes.
          // The rows are then recounted, so going from 3 words to 2 turns the "more" slot back
          // into a word row.
          adapter.remove(word);

          // The delete runs on an io-scheduler thread. This source never emits, so the empty
          // onNext is not reached, and errors go to ApiUtils.discardError().
          Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
              WordDao wordDao = DaoHelper.Instance(adapter.mActivity).getDaoSession().getWordDao();
              wordDao.delete(word);
            }
          }).subscribeOn(Schedulers.io()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {

            }

          }, ApiUtils.discardError());
        }
      });

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Tapping anywhere on the row runs the search again with this word.
          Actions.searchPlugs(fragment, word);
        }
      });
    }
  }

  /**
   * Link row that opens WordHistoryFragment.
   */
  static class HistoryMoreHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.search)
    LinearLayout mSearch;

    public HistoryMoreHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }

    public void renderView(final Fragment fragment) {
      // throttleFirst lets the first tap through and drops further taps for 500 ms, so a quick
      // double tap starts one activity.
      RxView.clicks(mSearch)
          .throttleFirst(500, TimeUnit.MILLISECONDS)
          .subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
              Activities.startActivity(fragment, WordHistoryFragment.class);
            }
          });
    }
  }


  /**
   * Favourites card that shows a login prompt, an error or empty message, or a count title with
   * the first favourite spot below it.
   */
  static class CollectHolder extends RecyclerView.ViewHolder {

    @Bind(R.id.title)
    TextView mTitle;

    @Bind(R.id.search)
    TextView mSearch;

    @Bind(R.id.login)
    TextView mLogin;

    @Bind(R.id.login_layout)
    LinearLayout mLoginLayout;

    @Bind(R.id.empty)
    TextView mEmpty;

    @Bind(R.id.empty_layout)
    LinearLayout mEmptyLayout;

    /**
     * Wraps the embedded plug_item view, so the first favourite reuses SpotsAdapter's row
     * rendering.
     */
    SpotsAdapter.PlugHolder mPlugHolder;

    public CollectHolder(final Fragment fragment, View view) {
      super(view);
      ButterKnife.bind(this, view);
      mPlugHolder = new SpotsAdapter.PlugHolder(fragment, view.findViewById(R.id.plug_item));
    }

    /**
     * Tests run in a fixed order: login, then failure, then an empty list (null list, null data
     * and size 0 all count). A logged-out user therefore sees the login prompt even after a failed
     * request. Every branch sets the visibility of each part, so a rebind leaves nothing behind
     * from the previous state.
     */
    public void renderView(final Fragment fragment, MyApi.FavoriteSpotList chargerCollect, boolean requestCollectFail) {
      if (!App.isLogin()) {
        mEmptyLayout.setVisibility(View.GONE);
        mTitle.setText("已收藏站点");
        mSearch.setVisibility(View.GONE);
        mLoginLayout.setVisibility(View.VISIBLE);
        RxView.clicks(mLogin)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(new Action1<Void>() {
              @Override
              public void call(Void aVoid) {
                Actions.login(fragment, SearchSpotsHistoryFragment.REQUEST_LOGIN);
              }
            });
        mPlugHolder.itemView.setVisibility(View.GONE);
      } else if (requestCollectFail) {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmpty.setText("网络不可用, 无法获取您收藏的站点");
        mTitle.setText("已收藏站点");
        mSearch.setVisibility(View.GONE);
        mLoginLayout.setVisibility(View.GONE);

        mPlugHolder.itemView.setVisibility(View.GONE);
      } else if (chargerCollect == null || chargerCollect.getData() == null || chargerCollect.getData().size() == 0) {
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmpty.setText("没有收藏的站点");
        mTitle.setText("已收藏站点");
        mSearch.setVisibility(View.GONE);
        mLoginLayout.setVisibility(View.GONE);

        mPlugHolder.itemView.setVisibility(View.GONE);
      } else {
        mSearch.setVisibility(View.GONE);
        mLoginLayout.setVisibility(View.GONE);

        mPlugHolder.itemView.setVisibility(View.GONE);
        mEmptyLayout.setVisibility(View.GONE);
        // The title shows the total, e.g. three favourites give "已收藏站点( 3 )". Only the first spot
        // is rendered below it.
        mTitle.setText("已收藏站点( " + chargerCollect.getData().size() + " )");
        mSearch.setVisibility(View.VISIBLE);
        mLoginLayout.setVisibility(View.GONE);
        // Here the search view is the see-all link, which opens MyChargerCollectFragment.
        RxView.clicks(mSearch)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe(new Action1<Void>() {
              @Override
              public void call(Void aVoid) {
                Activities.startActivity(fragment, MyChargerCollectFragment.class);
              }
            });
        mPlugHolder.itemView.setVisibility(View.VISIBLE);
        mPlugHolder.renderView(fragment, chargerCollect.getData().get(0));
      }
    }
  }

  /**
   * The same drawable is returned for every row; only dividerSize varies by position.
   */
  @Override
  public Drawable dividerDrawable(int position, RecyclerView parent) {
    return mDivider;
  }

  @Override
  public int dividerSize(int position, RecyclerView parent) {
    // With five rows, positions 0 and 1 get size 0 and positions 2, 3 and 4 get size 1.
    return (position == 0 ||
        position == 1 ||
        position == getItemCount()) ? 0 : 1;
  }
}
