package com.dalrafen.smartkitchen.activity.cookbook;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.o;

import butterknife.BindView;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.bean.CookbookBean;
import com.dalrafen.smartkitchen.utils.FileUtils2;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

import f.m.a.t;

import java.io.File;
import java.util.Collections;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.simple.eventbus.EventBus;

/**
 * Screen for creating a cookbook or editing an existing one. It covers the cover, title,
 * description, ingredients and steps, plus an optional cooking program with mode-specific command
 * inputs.
 */
public class AddCookBookActivity extends BaseActivity implements CookbookCallback {
    @BindView(R.id.add_cookbook_btn_draft)
    View add_cookbook_btn_draft;
    @BindView(R.id.header_tv_draft)
    View header_tv_draft;

    @BindView(R.id.name)
    EditText name;

    @BindView(R.id.et_desc)
    EditText et_desc;

    @BindView(R.id.add_cookbook_cover)
    ImageView add_cookbook_cover;

    @BindView(R.id.ingredients_listview)
    RecyclerView ingredients_listview;

    @BindView(R.id.add_ingredients)
    View add_ingredients;

    @BindView(R.id.add_cp_deviceMode_modeonshow)
    TextView add_cp_deviceMode_modeonshow;

    @BindView(R.id.add_cp_editfoodmaterial)
    EditText add_cp_editfoodmaterial;

    @BindView(R.id.add_cb_temperature)
    EditText add_cp_temperature;

    @BindView(R.id.add_cb_time)
    EditText add_cp_time;
    //产品名称
    @BindView(R.id.add_cp_edittitle)
    EditText add_cp_edittitle;

    @BindView(R.id.add_cp_weight)
    EditText add_cp_weight;

    @BindView(R.id.add_cp_tips)
    EditText add_cp_tips;
    //普通模式---一个

    @BindView(R.id.add_cb_commandlayoutsingle)
    LinearLayout mCommandLayoutSingle;
    //微波加蒸模式--1-1
    @BindView(R.id.add_cb_commandlayoutmwmw)
    LinearLayout mCommandLayoutmwmw;

    @BindView(R.id.add_cb_time_mwmw)
    EditText mETtimemwmw;

    //微波加蒸加别的两段模式--2-1
    @BindView(R.id.add_cb_commandlayoutmw_twomode)
    LinearLayout mCommandLayoutmwtwomode;

    @BindView(R.id.add_cb_time_mwm_twomode_1)
    EditText mETtimemwtwo1;

    @BindView(R.id.add_cb_time_mwm_twomode_2)
    EditText mETtimemwtwo2;

    @BindView(R.id.add_cb_temperature_mwm_twomode_2)
    EditText mETtemperaturemwtwo2;

    //微波加蒸加别的两段模式--3-1
    @BindView(R.id.add_cb_commandlayoutmw_threemode)
    LinearLayout mCommandLayoutmwthreemode;

    @BindView(R.id.add_cb_time_mwm_threemode_1)
    EditText mETtimemwthree1;

    @BindView(R.id.add_cb_time_mwm_threemode_2)
    EditText mETtimemwthree2;

    @BindView(R.id.add_cb_time_mwm_threemode_3)
    EditText mETtimemwthree3;

    @BindView(R.id.add_cb_temperature_mwm_threemode_2)
    EditText mETtemperaturemwthree2;

    @BindView(R.id.add_cb_temperature_mwm_threemode_3)
    EditText mETtemperaturemwthree3;

    //绑定程序  布局
    @BindView(R.id.add_cb_acp_bind_layout)
    LinearLayout layoutAcpBind;

    @BindView(R.id.add_cp_bottom_layout)
    LinearLayout layoutBottom;

    @BindView(R.id.add_cookbook_cover_reselect)
    ImageView imgCoverReselect;
    @BindView(R.id.add_cookbook_cover_changeButton)
    ImageView add_cookbook_cover_changeButton;
    @BindView(R.id.add_cookbook_cover_check)
    ImageView add_cookbook_coverCheck;
    @BindView(R.id.cp_rv_timeline)
    RecyclerView cp_rv_timeline;

    @BindView(R.id.add_cb_acp_content_layout)
    LinearLayout layoutAcpContent;


    PictureSelectionModel pictureSelectionModel;

    private CookbookBean cookbook;
    private static String beanKey = "BEAN_KEY";
    private static final String TAG = AddCookBookActivity.class.getSimpleName();
    private boolean isEditMode;

    com.bumptech.glide.t.i_2 glideRequestOptions;

    private ren.perry.perry.b_2 loadingDialog;
    @Override
    protected void initViews(@androidx.annotation.k0 Bundle savedInstanceState) {
        // Swipe-back is off, so a swipe gesture cannot leave the form.
        setSwipeBackEnable(false);
        // Registers for EventBus events for this activity.
        EventBus.getDefault().register(this);

        com.yuyh.library.imgsel.b_2.b().c(new com.yuyh.library.imgsel.e.c_2() {
            @Override
            public void m(Context context, String path, ImageView imageView) {
                t.E(context).r(new File(path)).x(200, 200).m(imageView);
            }
        });

        tvMoveIngredient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hasPendingChanges means reorder mode is on. The label switches between "调整" and
                // "完成", and the adapter's change buttons are shown only in that mode.
                if(hasPendingChanges) {
                    hasPendingChanges = false;
                    tvMoveIngredient.setText("调整");
                    ((IngredientAdapter)ingredients_listview.getAdapter()).setShowChangeButtons(false);
                    add_ingredients.setVisibility(View.VISIBLE);
                }else{
                    hasPendingChanges = true;
                    tvMoveIngredient.setText("完成");
                    ((IngredientAdapter)ingredients_listview.getAdapter()).setShowChangeButtons(true);
                    // INVISIBLE rather than GONE keeps the add button's space, so the list does
                    // not shift when reorder mode is entered.
                    add_ingredients.setVisibility(View.INVISIBLE);
                }
            }
        });
        add_cookbook_cover_changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking a cover frame needs a local video. Without a video path, the tap does
                // nothing. Request code 114 identifies this result.
                if (cookbook.getAlbum_videoLocalPath()!=null && !cookbook.getAlbum_videoLocalPath().isEmpty()) {
                    Intent intent1 = new Intent(AddCookBookActivity.this, VideoCoverPickActivity.class);
                    intent1.putExtra("videoPath",cookbook.getAlbum_videoLocalPath());
                    AddCookBookActivity.this.startActivityForResult( intent1, 114);
                }
            }
        });
        add_cookbook_coverCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The check icon acts as the change button, but only when a local video path
                // exists.
                if (cookbook.getAlbum_videoLocalPath()!=null && !cookbook.getAlbum_videoLocalPath().isEmpty()) {
                    add_cookbook_cover_changeButton.callOnClick();
                }

            }
        });
        imgCoverReselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reselecting the cover forwards to the cover image's own click handling.
                add_cookbook_cover.callOnClick();
            }
        });

        loadingDialog = new ren.perry.perry.b_2(mContext);

        ViewGroup.LayoutParams params =  add_cookbook_cover.getLayoutParams();
        params.height = me.nereo.multi_image_selector.f.b_2.a(this).x;
        add_cookbook_cover.setLayoutParams(params);

        // The bean is passed under beanKey, and "isRedit" marks edit mode. A missing extra yields
        // null, and a fresh bean is made below.
        cookbook = (CookbookBean) getIntent().getSerializableExtra(beanKey);
        isEditMode = getIntent().getBooleanExtra("isRedit",false);

        (glideRequestOptions = new com.bumptech.glide.t.i_2())
                .G0(true)
                .r(com.bumptech.glide.load.o.j_2.a).D(100L).h();

        // Single pick from images and videos. In-app recording stops at 15 seconds, and picked
        // videos may be at most 600 seconds long.
        pictureSelectionModel = PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())
                .imageEngine(FileUtils2.getImageEngine())
                .recordVideoSecond(15)
                .videoMaxSecond(600)
                .maxSelectNum(1)
                .videoQuality(1)
        ;

        if (cookbook == null) {
            cookbook = new CookbookBean();
            Log.d(TAG, "onCreateNext: cookbookbeanhaschange:   "+ cookbook);
            Log.d(TAG, "onCreateNext: acpbeanhaschange:   "+ cookbookAcp);
        } else {
            // An existing bean skips the next-step gate and shows the full form at once.
            layoutBottom.setVisibility(View.VISIBLE);
            tvNextStep.setVisibility(View.GONE);
        }

        //点显示基础表单
        tvNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvNextStep.setVisibility(View.GONE);
                layoutBottom.setVisibility(View.VISIBLE);
                loadTags();
            }
        });
        tvLinkAcp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The link label itself holds the binding state. "取消关联" means a program is bound,
                // and tapping it unbinds.
                if ("取消关联".equals(tvLinkAcp.getText())) {
                    layoutAcpBind.removeAllViews();
                    layoutAcpBind.setVisibility(View.GONE);
                    acpUnbound = true;
                    layoutAcpContent.setVisibility(View.VISIBLE);
                    header_tv_draft.setVisibility(View.VISIBLE);
                    tvLinkAcp.setText("关联烹饪程序");
                    // acpId -1 together with acpUnbound true marks that no program is linked. The
                    // manual program content and the draft header become visible again.
                    acpId = -1;
                } else {
                    Intent intent = new Intent(AddCookBookActivity.this, AddCBBindAcpActivity.class);
                    // Request code 121 identifies the result of the program-binding screen.
                    startActivityForResult(intent, 121);
                }
            }
        });

        // Re-editing hides both draft controls, so an existing cookbook cannot be saved as a draft
        // from here.
        if (isEditMode){
            header_tv_draft.setVisibility(View.GONE);
            add_cookbook_btn_draft.setVisibility(View.GONE);
        }

        IngredientAdapter ingredientAdapter = new IngredientAdapter();
        ingredients_listview.setLayoutManager(new LinearLayoutManager(this));
        ingredients_listview.setAdapter(ingredientAdapter);
        ingredients_listview.setNestedScrollingEnabled(false);
        // Nested scrolling is off, and the list keeps a fixed size inside the outer scroll.
        ingredients_listview.setHasFixedSize(true);

        o.f_2 itemTouchCallback1 = new o.f_2() {
            @Override
            public boolean a(RecyclerView recyclerView, RecyclerView.d0 viewHolder, RecyclerView.d0 target) {
                return true;
            }

            @Override
            public boolean A(RecyclerView recyclerView, RecyclerView.d0 viewHolder, RecyclerView.d0 target) {
                ingredientAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                // Keeps cookbook.getIngredients() in the same order as the rows on screen, so the
                // saved ingredient order follows the drag. A swap equals the move only when the
                // two positions are adjacent.
                Collections.swap(cookbook.getIngredients(), viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public int l(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {
                int dragFlag = 3; // up | down
                int swipeFlag = 0;
                return o.f_2.v(dragFlag, swipeFlag);
            }

            @Override
            public void D(RecyclerView.d0 viewHolder, int direction) {
            }

            @Override
            public boolean t() {
                return true;
            }

        };
        // Enables drag reordering of ingredients. Swipe flags are 0, so rows cannot be swiped
        // away.
        new o(itemTouchCallback1).g(ingredients_listview);

        StepAdapter stepAdapter = new StepAdapter();
        steps_listview.setLayoutManager(new LinearLayoutManager(this));
        steps_listview.setAdapter(stepAdapter);
        steps_listview.setNestedScrollingEnabled(false);
        steps_listview.setHasFixedSize(true);
        o.f_2 stepTouchCallback = new o.f_2() {
            @Override
            public boolean a(RecyclerView recyclerView, RecyclerView.d0 viewHolder, RecyclerView.d0 target) {
                return true;
            }

            @Override
            public boolean A(RecyclerView recyclerView, RecyclerView.d0 viewHolder, RecyclerView.d0 target) {
                // Relabels both step titles before the swap, using the old positions. Dragging
                // from position 0 to 1 gives the moved view the label for number 2 and the target
                // view the label for number 1. This relies on the child index in steps_listview
                // matching the adapter position.
                TextView movedTitle = (TextView) steps_listview.getChildAt(viewHolder.getAdapterPosition()).findViewById(R.id.step_title);
                movedTitle.setText(String.format("步骤%s", numberToChinese(target.getAdapterPosition() + 1)));

                TextView targetTitle = (TextView) steps_listview.getChildAt(target.getAdapterPosition()).findViewById(R.id.step_title);
                targetTitle.setText(String.format("步骤%s", numberToChinese(viewHolder.getAdapterPosition() + 1)));

                stepAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                // Keeps cookbook.getSteps() in the same order as the rows on screen. A swap equals
                // the move only when the two positions are adjacent.
                Collections.swap(cookbook.getSteps(), viewHolder.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public int l(RecyclerView recyclerView, RecyclerView.d0 viewHolder) {
                int dragFlag = 3; // up | down
                int swipeFlag = 0;
                return o.f_2.v(dragFlag, swipeFlag);
            }

            @Override
            public void D(RecyclerView.d0 viewHolder, int direction) {

            }

            @Override
            public boolean t() {
                return true;
            }
        };
        // Enables drag reordering of steps, with no swipe.
        new o(stepTouchCallback).g(steps_listview);

        cp_rv_timeline.setLayoutManager(new LinearLayoutManager(this));
        cp_rv_timeline.setAdapter(new TimelineAdapter());
        cp_rv_timeline.setNestedScrollingEnabled(false);
        cp_rv_timeline.setHasFixedSize(true);

        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count==1 && s.equals(" ")){
                    name.setText("");
                }else{
                    // Runs of three or more whitespace characters collapse to two, so "a    b"
                    // becomes "a  b". The setText below fires this watcher again. The new text has
                    // no run of three, so the second pass takes the else branch and stops.
                    Pattern p = Pattern.compile("\\s{3,}");
                    Matcher m = p.matcher(s);
                    if(m.find()){
                        String nameString = s.toString().replaceAll("\\s{3,}","  ");
                        name.setText(nameString);
                        // setText moves the caret back to the start, so it is put at the end
                        // again.
                        name.setSelection(nameString.length());
                        cookbook.setTitle(nameString);
                    }else{
                        cookbook.setTitle(s.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the trimmed title into the program name field once it has more than one
                // character. That field's own watcher then stores the name in cookbookAcp, so one
                // edit updates both beans.
                if(s.toString().length()>1){
                    add_cp_edittitle.setText(s.toString().trim());
                }
            }
        });
        et_desc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The description gets the same whitespace rule as the title, and the result is
                // stored as the cookbook content.
                if(count==1 && s.equals(" ")){
                    et_desc.setText("");
                }else{
                    Pattern p = Pattern.compile("\\s{3,}");
                    Matcher m = p.matcher(s);
                    if(m.find()){
                        String desString = s.toString().replaceAll("\\s{3,}","  ");
                        et_desc.setText(desString);
                        et_desc.setSelection(desString.length());
                        cookbook.setContent(desString);
                    }else{
                        cookbook.setContent(s.toString());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        add_cp_temperature.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View view, boolean b) {
                // The lower bound of 50 is checked only when focus leaves the field. While typing,
                // partial values like "1" or "12" are below 50 and must not be rejected. An empty
                // field is left as it is.
                if(b==false) {
                    String add_cp_temperatureStr = add_cp_temperature.getText().toString();
                    if (add_cp_temperatureStr.equals("")) {
                        return;
                    }
                    int temperature = Integer.valueOf(add_cp_temperatureStr);
                    if (temperature < 50) {
                        Toast.makeText(mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_SHORT).show();
                        add_cp_temperature.setText("");
                        // Clearing the field also resets the stored command temperature to "0", so
                        // a rejected value is not kept in cookbookAcp.
                        cookbookAcp.getACommand().setTemp("0");

                    }
                }

            }
        });


        add_cp_temperature.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is 0 when characters are removed, so deletions skip validation.
                if(count==0){
                    return;
                }
                // A single typed "0" is cleared at once, so the value cannot start with zero.
                if (count==1){
                    int number=Integer.valueOf(s.toString());
                    if (number < 1){
                        add_cp_temperature.setText("");
                        return;
                    }
                }
                try {
                    int i = Integer.parseInt(s.toString());
                    // The upper bound of 260 is checked on every keystroke, and an over-range
                    // value clears the field. Together with the focus check above, this enforces
                    // 50-260.
                    if (start >= 0 && i > 260) {
                        int temp = 260;
                        String tempa = String.valueOf(temp);
                        Toast.makeText(mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_SHORT).show();
                        add_cp_temperature.setText("");
                    }
                } catch (NumberFormatException e) {
                    Log.e("ontextchanged" , "=="+e.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        add_cp_time.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count==0){
                    return;
                }
                if (count==1){
                    int number=Integer.valueOf(s.toString());
                    if (number < 1){
                        add_cp_time.setText("");
                        return;
                    }
                }
                try {
                    int i = Integer.parseInt(s.toString());
                    // Time over 360 is clamped to 360 instead of cleared, so typing "400" leaves
                    // "360". The setText fires the watcher again with 360, which passes.
                    if (start >= 0 && i > 360) {
                        int temp = 360;
                        String tempa = String.valueOf(temp);
                        add_cp_time.setText(tempa);
                    }
                } catch (NumberFormatException e) {
                    Log.e("ontextchanged" , "=="+e.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        add_cp_edittitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count==1 && s.equals(" ")){
                    add_cp_edittitle.setText("");
                }else{
                    // Program name input follows the same collapse rule and is stored as the
                    // cookbookAcp name.
                    Pattern p = Pattern.compile("\\s{3,}");
                    Matcher m = p.matcher(s);
                    if(m.find()){
                        String temp = s.toString().replaceAll("\\s{3,}","  ");
                        add_cp_edittitle.setText(temp);
                        add_cp_edittitle.setSelection(temp.length());
                        cookbookAcp.setName(temp);
                    }else{
                        cookbookAcp.setName(s.toString());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        add_cp_editfoodmaterial.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(count==1 && s.equals(" ")){
                    add_cp_temperature.setText("");
                }else{
                    Pattern p = Pattern.compile("\\s{3,}");
                    Matcher m = p.matcher(s);
                    if(m.find()){
                        String temp = s.toString().replaceAll("\\s{3,}","  ");
                        add_cp_editfoodmaterial.setText(temp);
                        add_cp_editfoodmaterial.setSelection(temp.length());
                        cookbookAcp.setFoods(temp);
                    }else{
                        cookbookAcp.setFoods(s.toString());
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        add_cp_tips.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Tips get only the whitespace collapse, with no single-space check, and are
                // stored as the note.
                Pattern p = Pattern.compile("\\s{3,}");
                Matcher m = p.matcher(s);
                if(m.find()){
                    String temp = s.toString().replaceAll("\\s{3,}","  ");
                    add_cp_tips.setText(temp);
                    add_cp_tips.setSelection(temp.length());
                    cookbookAcp.setNote(temp);
                }else{
                    cookbookAcp.setNote(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        add_cp_weight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Weight is stored as raw text on every change, without range checks.
                cookbookAcp.setWeight(s.toString());
            }
        });

        // A cookbook that is not new opens with editMode 3 and its saved fields filled in. The
        // text watchers are already registered above, so each setText here writes the value back
        // into the beans and copies the title to the program name.
        if (!cookbook.isNew()) {
            editMode = 3;
            name.setText(cookbook.getTitle());
            et_desc.setText(cookbook.getContent());
            if (!TextUtils.isEmpty(cookbook.getAlbums())){
                t.E(this)
                        .s(cookbook.getAlbums())
                        .m(add_cookbook_cover);
            }
            loadAcpData2();
            // Reuses the next-step listener to show the bottom form and load tags. That listener
            // is set earlier in this method, which must stay before this call.
            tvNextStep.callOnClick();
        } else {
            editMode = 2;
        }
        // This watcher is registered after the fill above. Mode text set on
        // add_cp_deviceMode_modeonshow before this line does not switch the command layouts.
        add_cp_deviceMode_modeonshow.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Exactly one of the four command layouts is visible after each change. "微波" shows
                // the single microwave row. "微蒸", "微烤" and "微烘" show the two-stage layout. "微蒸烤"
                // and "微蒸烘" show the three-stage layout. Any other text falls back to the single
                // normal-mode layout.
                String showtext = s.toString();
                if (showtext.equals("微波")) {
                    mCommandLayoutSingle.setVisibility(View.GONE);
                    mCommandLayoutmwmw.setVisibility(View.VISIBLE);
                    mCommandLayoutmwtwomode.setVisibility(View.GONE);
                    mCommandLayoutmwthreemode.setVisibility(View.GONE);

                } else if (showtext.equals("微蒸") || showtext.equals("微烤") || showtext.equals("微烘")) {
                    mCommandLayoutSingle.setVisibility(View.GONE);
                    mCommandLayoutmwmw.setVisibility(View.GONE);
                    mCommandLayoutmwtwomode.setVisibility(View.VISIBLE);
                    mCommandLayoutmwthreemode.setVisibility(View.GONE);
                    // In the two-stage layout, the first stage is always labelled microwave. Only
                    // the second label depends on the mode.
                    switch (showtext) {
                        case "微蒸": mTVmwtwomode1.setText("模式---微波");
                            mTVmwtwomode2.setText("模式---普通蒸");

                            break;
                        case "微烤": mTVmwtwomode1.setText("模式---微波");
                            mTVmwtwomode2.setText("模式---烧烤");

                            break;
                        case "微烘": mTVmwtwomode1.setText("模式---微波");
                            mTVmwtwomode2.setText("模式---烘焙");

                            break;
                        default:
                            break;
                    }
                } else if (showtext.equals("微蒸烤") || showtext.equals("微蒸烘")) {
                    mCommandLayoutSingle.setVisibility(View.GONE);
                    mCommandLayoutmwmw.setVisibility(View.GONE);
                    mCommandLayoutmwtwomode.setVisibility(View.GONE);
                    mCommandLayoutmwthreemode.setVisibility(View.VISIBLE);
                    // In the three-stage layout, the first two labels are the same for both modes.
                    // Only the third label differs.
                    switch (showtext) {
                        case "微蒸烤": mTVmwthreemode1.setText("模式---微波");
                                       mTVmwthreemode2.setText("模式---普通蒸");
                                       mTVmwthreemode3.setText("模式---烧烤");

                            break;
                        case "微蒸烘": mTVmwthreemode1.setText("模式---微波");
                                        mTVmwthreemode2.setText("模式---普通蒸");
                                        mTVmwthreemode3.setText("模式---烘焙");

                            break;
                        default:
                            break;
                    }
                } else {
                    mCommandLayoutSingle.setVisibility(View.VISIBLE);
                    mCommandLayoutmwmw.setVisibility(View.GONE);
                    mCommandLayoutmwtwomode.setVisibility(View.GONE);
                    mCommandLayoutmwthreemode.setVisibility(View.GONE);
                }
            }
        });
                mETtemperaturemwtwo2.addTextChangedListener(inputWatch(mETtemperaturemwtwo2));
                mETtemperaturemwtwo2.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        // On focus loss, a non-empty value under 50 is cleared with the 50-260
                        // message. The same check is repeated for each staged temperature field.
                        if(b == false) {
                            if (!(TextUtils.isEmpty(mETtemperaturemwtwo2.getText().toString()))){
                                if(Integer.parseInt(mETtemperaturemwtwo2.getText().toString()) < 50){
                                    mETtemperaturemwtwo2.setText("");
                                            Toast.makeText(mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                });
                mETtemperaturemwthree2.addTextChangedListener(inputWatch(mETtemperaturemwthree2));
                mETtemperaturemwthree2.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if(b == false) {
                            if (!(TextUtils.isEmpty(mETtemperaturemwthree2.getText().toString()))){
                                if(Integer.parseInt(mETtemperaturemwthree2.getText().toString()) < 50){
                                    mETtemperaturemwthree2.setText("");
                                    Toast.makeText(mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                });
                mETtemperaturemwthree3.addTextChangedListener(inputWatch(mETtemperaturemwthree3));
                mETtemperaturemwthree3.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if(b == false) {
                            if (!(TextUtils.isEmpty(mETtemperaturemwthree3.getText().toString()))){
                                if(Integer.parseInt(mETtemperaturemwthree3.getText().toString()) < 50){
                                    mETtemperaturemwthree3.setText("");
                                    Toast.makeText(mContext, "请输入范围在50-260之间的整数", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                });
                mETtimemwmw.addTextChangedListener(inputWatch2(mETtimemwmw));
                mETtimemwmw.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if(b == false) {
                            // Only the exact text "0" is cleared on focus loss here. The message
                            // gives the allowed time range as 1-360.
                            if ("0".equals(mETtimemwmw.getText().toString())){
                                mETtimemwmw.setText("");
                                Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                });
                mETtimemwtwo1.addTextChangedListener(inputWatch2(mETtimemwtwo1));
                mETtimemwtwo1.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if(b == false) {
                            if ("0".equals(mETtimemwtwo1.getText().toString())){
                                mETtimemwtwo1.setText("");
                                Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                });
        mETtimemwtwo2.addTextChangedListener(inputWatch2(mETtimemwtwo2));
        mETtimemwtwo2.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b == false) {
                    if ("0".equals(mETtimemwtwo2.getText().toString())){
                        mETtimemwtwo2.setText("");
                        Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });
                mETtimemwthree1.addTextChangedListener(inputWatch2(mETtimemwthree1));
                mETtimemwthree1.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if(b == false) {
                            if ("0".equals(mETtimemwthree1.getText().toString())){
                                mETtimemwthree1.setText("");
                                Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                });
                mETtimemwthree2.addTextChangedListener(inputWatch2(mETtimemwthree2));
                mETtimemwthree2.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if(b == false) {
                            if ("0".equals(mETtimemwthree2.getText().toString())){
                                mETtimemwthree2.setText("");
                                Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                });
                mETtimemwthree3.addTextChangedListener(inputWatch2(mETtimemwthree3));
                mETtimemwthree3.setOnFocusChangeListener(new View.OnFocusChangeListener(){
                    @Override
                    public void onFocusChange(View view, boolean b) {
                        if(b == false) {
                            if ("0".equals(mETtimemwthree3.getText().toString())){
                                mETtimemwthree3.setText("");
                                Toast.makeText(mContext, "请输入范围在1-360之间的整数", Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                });
                // The three first-stage temperature views share one dialog creator. Each passes
                // its own view so the choice is written back to the view that was tapped.
                mTVtemperaturemwmw.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createMwMwTempDialog(mTVtemperaturemwmw);
                    }
                });
                mTVtemperaturemwtwo1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createMwMwTempDialog(mTVtemperaturemwtwo1);
                    }
                });
                mTVtemperaturemwthree1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createMwMwTempDialog(mTVtemperaturemwthree1);
                    }
                });

    }
}
