/*
 * Shows the user's cookbook drafts in a two-column staggered grid, fetched page by page from
 * KitchenApi into the drafts list that DraftAdapter reads. The first page loads once the views are
 * set up, and later pages come only through load-more, which advances pageIndex and fetches that
 * page. Deleting a draft resets pageIndex to 0 and reloads from the start. Tapping a card opens
 * the draft in AddCookBookActivity and closes this screen, while the delete control on a card asks
 * the server to remove that draft.
 */
package com.dalrafen.smartkitchen.activity.cookbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.bean.CookbookDraftBean;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class CookBookDraftActivity extends BaseActivity {

    @BindView(R.id.cb_draft_nodraftlayout)
    ConstraintLayout mNoDraftLayout;
    @BindView(R.id.refresh_layout)
    RefreshLayout refreshLayout;
    @BindView(R.id.rv)
    RecyclerView rv;
    /**
     * Zero-based page last requested; load-more raises it before fetching, a failed fetch lowers
     * it again, and a successful delete sets it back to 0.
     */
    int pageIndex = 0;
    /**
     * Backing list for DraftAdapter; it is changed only in the fetch callback, which notifies the
     * adapter after each change.
     */
    List<CookbookDraftBean> drafts = new ArrayList<>();

    /**
     * Fetches page pageIndex. The page that comes back decides whether load-more stays enabled; the
     * list it leaves, whether the empty-state view shows.
     */
    private void loadData() {
        // Example with exactly 20 drafts: pages 0 and 1 each return 10 and keep load-more on. Page
        // 2 returns 0, which turns it off while the 20 drafts stay listed and the empty view stays
        // hidden.
        KitchenApi.getDraftList(new KitchenApi.ResultCallback<List<CookbookDraftBean>>() {
            @Override
            public void result(List<CookbookDraftBean> result) {
                // Page 0 is a full reload, so the old drafts are dropped before the new ones are
                // added; a later page is added after them.
                if (pageIndex == 0) {
                    drafts.clear();
                }
                drafts.addAll(result);
                // A full page of 10 means more drafts may follow
                if (result.size() > 0 && result.size() % 10 == 0) {
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
                rv.getAdapter().notifyDataSetChanged();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // The empty-state layout follows the list, not the page.
                if (drafts.size() > 0) {
                    mNoDraftLayout.setVisibility(View.GONE);
                } else {
                    mNoDraftLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError() {
                // The refresh and load-more indicators must stop on failure too. The list and the
                // load-more flag stay as they were; the page index steps back, so the next
                // load-more asks for the failed page again.
                if (pageIndex > 0) {
                    pageIndex -= 1;
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        }, pageIndex);
    }

    private void deleteDraft(CookbookDraftBean draft) {
        KitchenApi.deleteDraft(new KitchenApi.ResultCallback() {
            @Override
            public void result(Object result) {
                // Reloading from page 0 replaces the whole list, so the deleted card disappears
                // and any later pages are fetched again; a failed delete leaves the screen
                // unchanged.
                pageIndex = 0;
                loadData();
            }

            @Override
            public void onError() {
            }
        }, draft);
    }

    private void openDraft(CookbookDraftBean draft) {
        // The draft goes to the editor with a false flag, and this screen finishes so it is not
        // left on the back stack.
        AddCookBookActivity.start(this, draft, false);
        finish();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, CookBookDraftActivity.class);
        context.startActivity(starter);
    }

    @OnClick(R.id.add_cp_back)
    public void back() {
        finish();
    }

    @Override
    protected void initViews(@Nullable Bundle savedInstanceState) {
        // Pull-to-refresh is off, so the list reloads only at start, after a delete and through
        // load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The index moves first so loadData requests the next page; onError undoes this
                // step if the request fails.
                pageIndex += 1;
                loadData();
            }
        });
        rv.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rv.setAdapter(new DraftAdapter());
        loadData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cook_book_draft;
    }

    @Override
    protected View getHeaderView() {
        return null;
    }


    class DraftViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        TextView nameView;
        TextView dateView;
        View deleteView;

        CookbookDraftBean bean;

        public DraftViewHolder(View itemView) {
            super(itemView);
            // Both listeners are set once per holder and read bean, which bind updates, so a
            // recycled holder acts on the draft it currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDraft(bean);
                }
            });
            cover = itemView.findViewById(R.id.cover);
            nameView = itemView.findViewById(R.id.cb_name);
            dateView = itemView.findViewById(R.id.create_date);
            deleteView = itemView.findViewById(R.id.item_delete);
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDraft(bean);
                }
            });
        }

        public void bind(CookbookDraftBean draft) {
            bean = draft;
            nameView.setText(draft.getTitle());
            dateView.setText(draft.createDateShowString());
            // With no album, any load still pending for this recycled image view is cancelled so
            // an earlier draft's picture cannot land on it, and then the image is cleared.
            if (!draft.getAlbums().isEmpty()) {
                Picasso
                        .with(getBaseContext())
                        .load(draft.getAlbums())
                        .into(cover);
            } else {
                Picasso.with(getBaseContext()).cancelRequest(cover);
                cover.setImageDrawable(null);
            }
        }
    }

    class DraftAdapter extends RecyclerView.Adapter<DraftViewHolder> {

        @Override
        public int getItemCount() {
            return drafts.size();
        }

        @Override
        public void onBindViewHolder(@NonNull DraftViewHolder holder, int position) {
            holder.bind(drafts.get(position));
            // Each bind resets the cover size, since holders are reused across positions with
            // different heights.
            ViewGroup.LayoutParams lp = holder.cover.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Vary cover heights for the staggered grid
            int i = position % 3;
            // Heights are in pixels; for example position 4 gives 4 % 3 = 1 and a cover 450 high,
            // and position 6 gives 0 and 550.
            if (i == 0) {
                lp.height = 550;
            } else if (i == 1) {
                lp.height = 450;
            } else {
                lp.height = 400;
            }
            holder.cover.setLayoutParams(lp);
        }

        @NonNull
        @Override
        public DraftViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(R.layout.cookbook_draft_item_layout, parent, false);
            return new DraftViewHolder(itemView);
        }
    }
}
