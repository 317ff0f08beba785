package com.dalrafen.smartkitchen.activity.cookbook;

import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.k_2;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.bean.CookbookAcpBean;
import com.dalrafen.smartkitchen.bean.CookbookBean;
import com.dalrafen.smartkitchen.utils.StringUtils;
import com.dalrafen.smartkitchen.utils.TimePickerDialog;

import f.m.a.t;

import java.io.File;
import java.util.regex.Pattern;
import org.simple.eventbus.EventBus;

public class AddCookBookActivity extends BaseActivity implements CookbookCallback {

    private static String beanKey = "BEAN_KEY";
    @BindView(R.id.name)
    EditText name;
    private CookbookBean cookbook;
    com.bumptech.glide.t.i_2 glideRequestOptions;
    private static String[] chineseDigits = new String[]{"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};

    private CookbookAcpBean cookbookAcp;

    /**
     * Lists ingredients of the bound cookbook. The count is read live from the list, so callers
     * must notify after adding or removing items.
     */
    class IngredientAdapter extends RecyclerView.Adapter<IngredientAdapter.IngredientViewHolder> {

        @Override
        public int getItemCount() { return cookbook.getIngredientsList().size();}

        /**
         * Stores the flag on every ingredient bean rather than on the holders, so rows bound later
         * also show or hide the buttons. Then rebinds all rows.
         */
        public void setShowChangeButtons(boolean visible){
            for(int i=0;i<cookbook.getIngredientsList().size();i++)
                cookbook.getIngredientsList().get(i).setShowChangeButton(visible);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull IngredientViewHolder holder, int position) {
            holder.bind(cookbook.getIngredientsList().get(position));
            holder.setDeleteVisible(cookbook.getIngredientsList().size()>1);

            // Runs after setDeleteVisible, so the delete button's final visibility follows the
            // show-change flag. GONE also drops the space that INVISIBLE keeps.
            holder.deleteView.setVisibility(cookbook.getIngredientsList().get(position).isShowChangeButton()? View.VISIBLE: View.GONE);
            holder.moveView.setVisibility(cookbook.getIngredientsList().get(position).isShowChangeButton()? View.VISIBLE: View.GONE);

            // Prefill an empty amount field from the ingredient name when it gains focus
            holder.amountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    if (b && holder.amountEdit.getText()
                            .toString()
                            .isEmpty()){
                        holder.amountEdit.setText(getIngredientUnit(holder.nameEdit.getText().toString()));

                        // The Handler takes the looper of the binding thread. After 500 ms the
                        // cursor goes to the start of the prefilled text, so what is typed lands
                        // before it.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                holder.amountEdit.setSelection(0);
                            }
                        }, 500);
                    }
                }
            });
        }

        @NonNull
        @Override
        public IngredientViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new IngredientViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cookbook_ingredient_item_layout,parent,false));
        }

        class IngredientViewHolder extends RecyclerView.ViewHolder {
            EditText nameEdit;
            EditText amountEdit;
            View deleteView;
            View moveView;
            public CookbookBean.IngredientBean ingredient;

            public IngredientViewHolder(View view) {
                super(view);
                nameEdit = view.findViewById(R.id.name);
                amountEdit = view.findViewById(R.id.amount);
                deleteView = view.findViewById(R.id.acp_timeline_item_delete);
                moveView = view.findViewById(R.id.acp_timeline_item_move);

                view.findViewById(R.id.acp_timeline_item_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Subscribers receive the holder itself under the default tag and can read
                        // its ingredient.
                        onDeleteClick();
                    }
                });

                nameEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Collapse runs of three or more whitespace characters into two spaces
                        if(Pattern.compile("\\s{3,}").matcher(s).find()){
                            String str1 = s.toString().replaceAll("\\s{3,}","  ");
                            // setText fires this watcher again. The new text has no run of three,
                            // so the nested call takes the else branch and stores the same string.
                            // For example, "salt    1g" becomes "salt  1g". The cursor is then
                            // moved to the end.
                            nameEdit.setText(str1);
                            nameEdit.setSelection(str1.length());
                            ingredient.setName(str1);
                        }else {
                            ingredient.setName(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                amountEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Same collapse as the name field, for example "2   tbsp" becomes "2
                        // tbsp". The nested call from setText stores the result.
                        if(Pattern.compile("\\s{3,}").matcher(s).find()){
                            String str1 = s.toString().replaceAll("\\s{3,}","  ");
                            amountEdit.setText(str1);
                            amountEdit.setSelection(str1.length());
                            ingredient.setAmount(str1);
                        }else {
                            ingredient.setAmount(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }

            public void onDeleteClick() {
                // Posted with the default tag. The timeline delete posts too, but with a different
                // holder type.
                EventBus.getDefault().post(this);
            }

            public void bind(CookbookBean.IngredientBean mIngredientBean) {
                // Must be assigned before setText below. The watchers write into this field, so
                // the new row's text would otherwise go to the previously bound bean.
                ingredient=mIngredientBean;
                if(!TextUtils.isEmpty(mIngredientBean.getName())){
                    nameEdit.setText(mIngredientBean.getName());
                }else {
                    // Clears text a recycled view still holds from another row. The watcher then
                    // stores "" in the bean.
                    nameEdit.setText("");
                }
                if(!TextUtils.isEmpty(mIngredientBean.getAmount())){
                    amountEdit.setText(mIngredientBean.getAmount());
                }else {
                    amountEdit.setText("");
                }

            }

            public void setDeleteVisible(boolean del){
                deleteView.setVisibility(del? View.VISIBLE: View.INVISIBLE);
            }
        }
    }

    class StepAdapter extends RecyclerView.Adapter<StepAdapter.StepViewHolder> {

        @Override
        public int getItemCount() { return cookbook.getStepsList().size();}

        @Override
        public void onBindViewHolder(@NonNull StepViewHolder holder, int position) {
            // Steps are numbered from 1, so position 0 gets the title for step one.
            holder.bind(cookbook.getStepsList().get(position), position+1);
            holder.setDeleteVisible(cookbook.getStepsList().size()>1);
        }

        @NonNull
        @Override
        public StepViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new StepViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.cookbook_step_item_layout,parent,false));
        }

        class StepViewHolder extends RecyclerView.ViewHolder {
            ImageView coverImage;
            ImageView deleteButton;
            EditText descEdit;
            TextView titleText;

            public CookbookBean.StepBean stepBean;
            public StepViewHolder(View itemView) {
                super(itemView);
                coverImage = itemView.findViewById(R.id.add_cookbook_cover_step);
                deleteButton = itemView.findViewById(R.id.item_delete);
                descEdit = itemView.findViewById(R.id.step_desc);
                titleText =itemView.findViewById(R.id.step_title);

                itemView.findViewById(R.id.add_cookbook_cover_step).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCoverClick();
                    }
                });
                itemView.findViewById(R.id.item_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDeleteClick();
                    }
                });
                // This watcher and the next one both write the description. The next one's
                // onTextChanged runs first, and this afterTextChanged then stores the same final
                // text.
                descEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        stepBean.setDesc(editable.toString());
                    }
                });

                descEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if(Pattern.compile("\\s{3,}").matcher(s).find()){
                            String str1 = s.toString().replaceAll("\\s{3,}","  ");
                            descEdit.setText(str1);
                            descEdit.setSelection(str1.length());
                            stepBean.setDesc(str1);
                        }else {
                            stepBean.setDesc(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                // Keep the cover image at 3/4 of a quarter... of the screen width ratio (width/4*3)
                itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                        ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
                        // Integer division comes first: an x of 1080 gives 270*3 = 810, and 1082
                        // also gives 810.
                        lp.height = me.nereo.multi_image_selector.f.b_2.a(getBaseContext()).x/4*3;
                        coverImage.setLayoutParams(lp);
                    }
                });
            }

            public void onCoverClick() {
                // Default tag. The step delete below uses "del", so subscribers tell the two
                // clicks apart by tag.
                EventBus.getDefault().post(this);
            }

            public void onDeleteClick() {
                EventBus.getDefault().post(this,"del");
            }

            public void bind(CookbookBean.StepBean stepBean, int sub) {
                // Set before setText, because both description watchers write into stepBean.
                this.stepBean = stepBean;
                titleText.setText(String.format("步骤%s",numberToChinese(sub)));
                if(!TextUtils.isEmpty(stepBean.getDesc())){
                    descEdit.setText(stepBean.getDesc());
                }else {
                    descEdit.setText("");
                }

                // The order is: a local file, then the server image, then the video, then the
                // placeholder. The placeholder also clears a cover left on a recycled view.
                if(!TextUtils.isEmpty(stepBean.getFile())){
                    String file=stepBean.getFile();
                    // Media-store and mp4 entries go through Glide. Strings that StringUtils.isUri
                    // accepts are parsed into a Uri, and the rest are passed as a path.
                    if(file.contains("media/external") || file.contains("mp4")) {
                        ((k_2)((k_2)((k_2)com.bumptech.glide.b_2.H(AddCookBookActivity.this).m(StringUtils.isUri(file)?Uri.parse(file):file).h()).w0(R.color.color40black)).r(com.bumptech.glide.load.o.j_2.a)).k1(coverImage);
                    }else{
                        t.E(AddCookBookActivity.this).r(new File(file)).i().b().m(coverImage);
                    }
                }else if(!TextUtils.isEmpty(stepBean.getImage())) {
                    t.E(AddCookBookActivity.this).s(stepBean.getImage()).i().b().m(coverImage);
                } else if(!TextUtils.isEmpty(stepBean.getVideo())){
                    com.bumptech.glide.b_2.H(AddCookBookActivity.this).U(glideRequestOptions).p(stepBean.getVideo()).k1(coverImage);
                } else {
                    coverImage.setImageResource(R.drawable.add_cookbook_cover_step);
                }
            }

            public void setDeleteVisible(boolean visible){
                deleteButton.setVisibility(visible?View.VISIBLE:View.INVISIBLE);
            }

        }

    }

    class TimelineAdapter extends RecyclerView.Adapter<TimelineAdapter.TimeLineVH> {

        @Override
        public int getItemCount() {
            return cookbookAcp.getTimelineList().size();
        }

        @Override
        public void onBindViewHolder(@NonNull TimeLineVH holder, int position) {
            holder.bind(cookbookAcp.getTimelineList().get(position), position);
        }

        @NonNull
        @Override
        public TimeLineVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new TimeLineVH(LayoutInflater.from(parent.getContext()).inflate(R.layout.cookbook_acp_timeline_item_layout, parent, false));
        }

        class TimeLineVH extends RecyclerView.ViewHolder {

            public CookbookAcpBean.CookbookAcpBeanTimeLine timeLine;
            public int position;
            @BindView(R.id.acp_timeline_item_number)
            TextView acp_timeline_item_number;
            @BindView(R.id.acp_timeline_item_timepick)
            TextView acp_timeline_item_timepick;
            @BindView(R.id.acp_timeline_item_imagepick)
            ImageView acp_timeline_item_imagepick;
            @BindView(R.id.acp_timeline_item_edittext)
            EditText acp_timeline_item_edittext;
            @BindView(R.id.acp_timeline_item_delete)
            ImageView acp_timeline_item_delete;

            public TimeLineVH(View view) {
                super(view);
                acp_timeline_item_number = (TextView) view.findViewById(R.id.acp_timeline_item_number);
                acp_timeline_item_timepick = (TextView) view.findViewById(R.id.acp_timeline_item_timepick);
                acp_timeline_item_imagepick = (ImageView) view.findViewById(R.id.acp_timeline_item_imagepick);
                acp_timeline_item_edittext = (EditText) view.findViewById(R.id.acp_timeline_item_edittext);
                acp_timeline_item_delete = (ImageView) view.findViewById(R.id.acp_timeline_item_delete);

                acp_timeline_item_timepick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The chosen time is written to this row's timeLine, not only to the view
                        // passed in.
                        showTimePicker(acp_timeline_item_timepick);
                    }
                });

                acp_timeline_item_imagepick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The "image" tag separates image picks from the untagged delete post
                        // below.
                        EventBus.getDefault().post(TimeLineVH.this, "image");
                    }
                });

                acp_timeline_item_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EventBus.getDefault().post(TimeLineVH.this);
                    }
                });

                acp_timeline_item_edittext.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if(Pattern.compile("\\s{3,}").matcher(s).find()){
                            String str1 = s.toString().replaceAll("\\s{3,}","  ");
                            acp_timeline_item_edittext.setText(str1);
                            acp_timeline_item_edittext.setSelection(str1.length());
                            timeLine.setContent(str1);
                        }else {
                            timeLine.setContent(s.toString());
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            }

            private void refreshTimeText() {
                acp_timeline_item_timepick.setText(timeLine.getDataTime());
            }

            private void showTimePicker(final TextView targetTextView) {
                TimePickerDialog.show(AddCookBookActivity.this, true, "请选择时间", 0, 0, true, new TimePickerDialog.TimePickerListener() {
                    @Override
                    public void onTimeSelected(int hours, int minutes) {
                        // 00:00 is rejected with a toast and the earlier time is kept.
                        if (hours == 0 && minutes == 0) {
                            Toast.makeText(AddCookBookActivity.this, "时间不能为0", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Zero-padded: 1 h 5 min is shown as "01:05" and stored as 3900.
                        timeLine.setDataTime(String.format("%02d:%02d", hours, minutes));
                        // Duration in seconds
                        timeLine.setTime(hours * 60 * 60 + minutes * 60);
                        refreshTimeText();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }

            public void bind(CookbookAcpBean.CookbookAcpBeanTimeLine model, int position) {
                // A null entry is given a fresh bean so the watcher has a target. That bean is not
                // put into the list, so edits to this row are not kept there.
                if (model == null) {
                    model = new CookbookAcpBean.CookbookAcpBeanTimeLine();
                }
                // Assigned before setText so the content watcher writes to this row's bean.
                this.timeLine = model;
                this.position = position;

                // Shown from 1, so position 0 reads "#1".
                acp_timeline_item_number.setText("#" + (position + 1));

                if (!TextUtils.isEmpty(model.getContent())) {
                    acp_timeline_item_edittext.setText(model.getContent());
                }else {
                    acp_timeline_item_edittext.setText("");
                }

                // A local file is preferred over the server path. With neither, the upload
                // placeholder replaces any image left by recycling.
                if (!TextUtils.isEmpty(model.getFile())) {
                    t.E(AddCookBookActivity.this).r(new File(model.getFile())).i().m(acp_timeline_item_imagepick);
                } else if (!TextUtils.isEmpty(model.getPath())) {
                    t.E(AddCookBookActivity.this).s(model.getPath()).i().m(acp_timeline_item_imagepick);
                }else {
                    acp_timeline_item_imagepick.setImageResource(R.drawable.acp_timeline_uploadpic);
                }

                // Run on every bind so a recycled row shows this bean's time, not the previous
                // row's.
                refreshTimeText();
            }
        }

    }

}
