/*
 * Lets the user pick a year and a month from two vertical picker lists and passes the choice to
 * onConfirm. The constructor seeds selectedYear and selectedMonth from the current date, and
 * setupPickers fills both lists with labelled entries and scrolls them to that same selection.
 * Each picker's listener strips the unit label off again to store the bare number. Confirm
 * dismisses and then calls onConfirm, which can read the fields through the getters; the close
 * icon only dismisses.
 */
package com.drametra.langbor.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.layoutmanager.PickerLayoutManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.adapter.YearPickerAdapter;

public class YearMonthPickerDialog extends Dialog
{

    /**
     * Both fields hold bare numbers as strings, without the unit label, e.g. "3" for March.
     */
    private String selectedYear;
    private String selectedMonth;

    /**
     * Only the previous and the current year are offered, so the year list always has two entries.
     */
    private int minYear;
    private int currentYear;

    public YearMonthPickerDialog(Context context) {
        super(context, R.style.DialogStyle_Dark_Background);
        Calendar c = Calendar.getInstance();
        currentYear = c.get(Calendar.YEAR);
        minYear = currentYear - 1;
        selectedYear = currentYear +"";
        // Calendar.MONTH counts from 0, so March gives 2 and is stored as "3".
        selectedMonth = (c.get(Calendar.MONTH)+1)+"";
    }

    public final String getSelectedMonth()
    {
        return selectedMonth;
    }

    public final String getSelectedYear()
    {
        return selectedYear;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_year_month_picker_layout);

        // Full screen width and content height.
        WindowManager.LayoutParams params=getWindow().getAttributes();
        params.width= WindowManager.LayoutParams.MATCH_PARENT;
        params.height= WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);

        //去掉dialog自身的背景(自带一些边距留白)
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        //设置点击屏幕Dialog不消失
        setCanceledOnTouchOutside(false);
        setupPickers();
    }

    private void setupPickers()
    {
        // Each label is the number followed by the localized year suffix, oldest first, so the
        // current year sits at the last index.
        final List<String> yearList=new ArrayList<>();
        for(int k=minYear;k<=currentYear;k++){
            String year = k +getContext().getString(R.string.year);
            yearList.add(year);
        }

        // Index i holds month i+1, which the initial scroll and the month listener rely on.
        final List<String> monthList=new ArrayList<>();
        monthList.add("1"+getContext().getString(R.string.month));
        monthList.add("2"+getContext().getString(R.string.month));
        monthList.add("3"+getContext().getString(R.string.month));
        monthList.add("4"+getContext().getString(R.string.month));
        monthList.add("5"+getContext().getString(R.string.month));
        monthList.add("6"+getContext().getString(R.string.month));
        monthList.add("7"+getContext().getString(R.string.month));
        monthList.add("8"+getContext().getString(R.string.month));
        monthList.add("9"+getContext().getString(R.string.month));
        monthList.add("10"+getContext().getString(R.string.month));
        monthList.add("11"+getContext().getString(R.string.month));
        monthList.add("12"+getContext().getString(R.string.month));

        YearPickerAdapter yearAdapter = new YearPickerAdapter(getContext());

        RecyclerView leftRv = (RecyclerView) findViewById(R.id.left_rv);
        // Both pickers use the same layout settings and differ only in their list and in the field
        // their listener updates.
        PickerLayoutManager pickerLayoutManager1 = new PickerLayoutManager(getContext(), leftRv, RecyclerView.VERTICAL, false, 3, 0.3f, true);
        leftRv.setLayoutManager(pickerLayoutManager1);
        leftRv.setAdapter(yearAdapter);
        yearAdapter.updateData(yearList);

        YearPickerAdapter monthAdapter = new YearPickerAdapter(getContext());

        RecyclerView rightRv = (RecyclerView) findViewById(R.id.right_rv);
        PickerLayoutManager pickerLayoutManager2 = new PickerLayoutManager(getContext(), rightRv, RecyclerView.VERTICAL, false, 3, 0.3f, true);
        rightRv.setLayoutManager(pickerLayoutManager2);
        rightRv.setAdapter(monthAdapter);
        monthAdapter.updateData(monthList);

        ImageView closeIv=(ImageView)findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                YearMonthPickerDialog.this.dismiss();
            }
        });

        pickerLayoutManager1.setOnItemSelectedListener(new PickerLayoutManager.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(View view, int position)
            {
                String year=yearList.get(position);
                // split treats the suffix as a regex; splitting number+suffix leaves only the
                // number in arra[0]. The length check covers a label that splits to nothing, which
                // keeps the previous value.
                String[] arra=year.split(getContext().getResources().getString(R.string.year));
                if(arra.length>0){
                    selectedYear=arra[0];
                }
            }
        });

        pickerLayoutManager2.setOnItemSelectedListener(new PickerLayoutManager.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(View view, int position)
            {
                String month=monthList.get(position);
                String[] arra=month.split(getContext().getResources().getString(R.string.month));
                if(arra.length>0){
                    selectedMonth=arra[0];
                }
            }
        });
        // Scrolls to the last year, which matches the currentYear seeded into selectedYear.
        leftRv.scrollToPosition(leftRv.getAdapter().getItemCount()-1);
        // Uses the seeded month as a 1-based index, so "3" scrolls to position 2, the third label.
        rightRv.scrollToPosition(Integer.parseInt(selectedMonth)-1);

        TextView confirmTv=(TextView)findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
               // The dialog is dismissed first and onConfirm runs after; the fields keep the last
               // selection because dismissing does not reset them.
               YearMonthPickerDialog.this.dismiss();
               onConfirm();
            }
        });
    }

    /**
     * Called only from the confirm button, after dismissal; an override can read getSelectedYear()
     * and getSelectedMonth().
     */
    public void onConfirm()
    {
        //基类不提供实现
        throw null;
    }
}
