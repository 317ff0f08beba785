/*
 * Shows a two-column grid of recipes fetched from a cookbook endpoint and lets the user narrow it
 * with a search term. When a fetch returns nothing, it offers a switch to publishing instead.
 * initView builds the list and adapter, then loads with an empty term; the search button reloads
 * with the typed term. The result callback fills the shared recipes list the adapter reads and
 * toggles the confirm and publish buttons. onClick and the callback rely on the view fields bound
 * through ButterKnife being set.
 */
package com.dalrafen.smartkitchen.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.account.UserSession;
import com.dalrafen.smartkitchen.activity.PublishActvity;
import com.dalrafen.smartkitchen.adapter.RecipeAdapter;
import com.dalrafen.smartkitchen.bean.RecipeResponse;
import com.dalrafen.smartkitchen.network.KitchenApi;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索菜谱页
 */
public class SearchRecipeFragment extends BaseFragment {


    Unbinder unbinder;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.layout_top)
    AutoLinearLayout layoutTop;
    @BindView(R.id.tv_confirm)
    TextView tvConfirm;
    @BindView(R.id.tv_publish)
    TextView tvPublish;
    @BindView(R.id.rv_recipe)
    RecyclerView rvRecipe;
    /**
     * The adapter and loadRecipes share one list instance: results are copied into recipes in
     * place and the adapter is then notified. Assigning a new list to recipes would leave the
     * adapter showing the old one.
     */
    private RecipeAdapter recipeAdapter;
    private List<RecipeResponse.Recipe> recipes;

    /**
     * Must run before loadRecipes, because the result callback writes into recipes and
     * recipeAdapter.
     */
    private void initRecyclerView() {
        recipes = new ArrayList<>();
        recipeAdapter = new RecipeAdapter(recipes);
        rvRecipe.setLayoutManager(new GridLayoutManager(activity, 2));
        rvRecipe.setHasFixedSize(true);
        rvRecipe.setAdapter(recipeAdapter);
    }

    /**
     * A null or empty search sends the mode "all"; any other text sends "search" with the term.
     * For example, "" gives all, and "soup" gives search with soup. The session's public open id
     * goes with every request.
     */
    private void loadRecipes(String search) {
        String publicOpenId = UserSession.getPublicOpenId(activity);
        KitchenApi.fetchRecipes("http://recipes.example/tmp/kitchen/api/publish/act_cookbook",
                TextUtils.isEmpty(search) ? "all" : "search", publicOpenId, search, new KitchenApi.ResultCallback<List<RecipeResponse.Recipe>>() {
                    @Override
                    public void result(List<RecipeResponse.Recipe> recipe) {
                        Log.d("SearchRecipeFragment", "result: " + recipe);
                        // A null or empty result shows the publish action in place of confirm. A
                        // non-empty result replaces the list and shows confirm again.
                        if (recipe != null && recipe.size() > 0) {
                            tvPublish.setVisibility(View.GONE);
                            tvConfirm.setVisibility(View.VISIBLE);
                            // Clear followed by addAll keeps the adapter's list object while
                            // replacing its contents.
                            recipes.clear();
                            recipes.addAll(recipe);
                            recipeAdapter.notifyDataSetChanged();
                        } else {
                            tvPublish.setVisibility(View.VISIBLE);
                            tvConfirm.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_recipe;
    }

    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
        initRecyclerView();
        // Starts with an empty term, so the first fetch asks for all recipes.
        loadRecipes("");
    }


    @OnClick({R.id.iv_back, R.id.tv_search, R.id.tv_confirm, R.id.tv_publish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.tv_search:
                // Empty input is ignored rather than reloading everything. Whitespace-only text is
                // not empty, so it is sent as a search term.
                if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                    loadRecipes(etSearch.getText().toString());
                }

                break;
            case R.id.tv_confirm:
                Log.d("SearchRecipeFragment", "onClick: " + recipeAdapter.getSelectedPosition());
                recipeAdapter.getSelectedPosition();
                break;
            case R.id.tv_publish:
                // Opens the publishing screen with the extra publish set to 2, then finishes the
                // host activity so back does not return here.
                Intent intent = new Intent(activity, PublishActvity.class);
                intent.putExtra("publish", 2);
                activity.startActivity(intent);
                getActivity().finish();
                break;
        }
    }
}
