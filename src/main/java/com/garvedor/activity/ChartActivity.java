/*
 * Shows one body-measurement series as a line chart, picked by the "type" extra of the launching
 * intent ("臀围", "腰围", "胸围" or "体重"). Each type keeps a static label list and a value list, stored
 * under a key pair such as "pigu1"/"pigu2". onCreate loads the pair for the current type and draws
 * it with updateLineChart. Each incoming xingTiEvent appends one point to that type's lists, saves
 * both lists, and redraws the chart. Two buttons open the add screen and the full-data screen, and
 * each passes the current type along.
 */
package com.garvedor.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;
import com.db.chart.view.animation.style.DashAnimation;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEActivity;
import com.garvedor.event.xingTiEvent;
import com.garvedor.util.SPList;
import com.garvedor.util.SPUtil;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ChartActivity extends NEActivity {
    /**
     * Launching intent, kept so that updateLineChart, the click listeners and the event handler
     * can read its "type" extra; it is set in onCreate.
     */
    private Intent intent;


    /**
     * Each label list (dates) runs parallel to the value list of the same measurement: index i of
     * one belongs with index i of the other. Being static, these lists outlive the activity and
     * are shared by every ChartActivity instance until storage replaces them.
     */
    private static List<Float> lineValues = new ArrayList<>();
    public static List<String> lineLabels = new ArrayList<>();
    public static List<String> yaoy = new ArrayList<>();
    public static List<String> piguy = new ArrayList<>();
    public static List<String> xiongy = new ArrayList<>();
    private static List<Float> yaox = new ArrayList<>();
    private static List<Float> pigux = new ArrayList<>();
    private static List<Float> xiongx = new ArrayList<>();



    private LineChartView mLineChart;
    private Paint mLineGridPaint;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        // Must run before any updateLineChart call below, because that method draws into
        // mLineChart and uses mLineGridPaint for the grid.
        initLineChart();

        intent = getIntent();
        TextView choose = (TextView) findViewById(R.id.choose);
        choose.setText(intent.getStringExtra("type"));
        try {
            // Each block loads one series only when its label key exists and the type matches, so
            // at most one block runs for a given type. The value key is read without its own null
            // check, because onEventMainThread always saves both keys of a pair together.
            if (SPUtil.getDefault(this).find("pigu1") != null && intent.getStringExtra("type").equals("臀围")) {
                piguy = (List<String>) SPList.stringToList(SPUtil.getDefault(this).find("pigu1"));
                pigux = (List<Float>) SPList.stringToList(SPUtil.getDefault(this).find("pigu2"));
                updateLineChart();
            }
            if (SPUtil.getDefault(this).find("yaowei1") != null && intent.getStringExtra("type").equals("腰围")) {
                yaoy = (List<String>) SPList.stringToList(SPUtil.getDefault(this).find("yaowei1"));
                yaox = (List<Float>) SPList.stringToList(SPUtil.getDefault(this).find("yaowei2"));
                updateLineChart();


            }
            if (SPUtil.getDefault(this).find("xiong1") != null && intent.getStringExtra("type").equals("胸围")) {

                xiongy = (List<String>) SPList.stringToList(SPUtil.getDefault(this).find("xiong1"));
                xiongx = (List<Float>) SPList.stringToList(SPUtil.getDefault(this).find("xiong2"));

                updateLineChart();
            }
            if (SPUtil.getDefault(this).find("t1") != null && intent.getStringExtra("type").equals("体重")) {

                lineLabels = (List<String>) SPList.stringToList(SPUtil.getDefault(this).find("t1"));
                lineValues = (List<Float>) SPList.stringToList(SPUtil.getDefault(this).find("t2"));

                updateLineChart();
            }
        } catch (StreamCorruptedException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


        findViewById(R.id.d_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });//返回键

        // Passes the current type on as "type1" so the add screen knows which measurement it
        // records.
        findViewById(R.id.tianjia).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ChartActivity.this, TianJiaActivity.class);
                intent.putExtra("type1",ChartActivity.this.intent.getStringExtra("type"));
                startActivity(intent);

            }
        });//添加按钮
        // Same type as the add button, but under the key "type2" for the full-data screen.
        findViewById(R.id.quanbu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(ChartActivity.this, QuanBuShuJuActivity.class);
                intent.putExtra("type2",ChartActivity.this.intent.getStringExtra("type"));
                startActivity(intent);
            }
        });

    }


    /**
     * Only looks up the chart view and builds the grid paint; no data is added until
     * updateLineChart runs.
     */
    private void initLineChart() {
        mLineChart = (LineChartView) findViewById(R.id.xc);
        mLineGridPaint = new Paint();
        mLineGridPaint.setColor(getResources().getColor(R.color.line_grid));
        mLineGridPaint.setStyle(android.graphics.Paint.Style.STROKE);
        mLineGridPaint.setAntiAlias(true);


        // 0.75 dp is converted to pixels so the grid line keeps the same physical width at any
        // screen density.
        mLineGridPaint.setStrokeWidth(Tools.fromDpToPx(.75f));
    }

    private void updateLineChart(){
        // Clears earlier data so that repeated calls replace the series instead of stacking a new
        // set on top.
        mLineChart.reset();
        LineSet dataset = new LineSet();

        // Uses the same guards as onCreate, so points are added only for the selected type and
        // only once its label key has been saved; otherwise an empty LineSet is added. endAt takes
        // the label count: 4 saved dates give endAt(4), which with beginAt(0) below draws indices
        // 0 to 3.
        if (SPUtil.getDefault(this).find("pigu1") != null && intent.getStringExtra("type").equals("臀围")) {
            dataset.addPoints(piguy, pigux);
            dataset.endAt(piguy.size());
        }
        if (SPUtil.getDefault(this).find("yaowei1") != null && intent.getStringExtra("type").equals("腰围")) {
            dataset.addPoints(yaoy, yaox);
            dataset.endAt(yaoy.size());
        }
        if (SPUtil.getDefault(this).find("xiong1") != null && intent.getStringExtra("type").equals("胸围")) {
            dataset.addPoints(xiongy, xiongx);
            dataset.endAt(xiongy.size());
        }
        if (SPUtil.getDefault(this).find("t1") != null && intent.getStringExtra("type").equals("体重")) {
            dataset.addPoints(lineLabels, lineValues);
            dataset.endAt(lineLabels.size());
        }
        dataset.setDots(true)
                .setDotsColor(getResources().getColor(R.color.line_bg))
                .setDotsRadius(Tools.fromDpToPx(3))
                .setDotsStrokeThickness(Tools.fromDpToPx(2))
                .setDotsStrokeColor(getResources().getColor(R.color.line))
                .setLineColor(getResources().getColor(R.color.line))
                .setLineThickness(Tools.fromDpToPx(3))
                .beginAt(0);
        mLineChart.addData(dataset);

        // Each type gets a fixed y-axis range with a step of 5. For "臀围" the axis runs from 80 to
        // 150, which gives (150-80)/5 = 14 intervals with labels such as "85cm". Only "体重" uses
        // the kg suffix.
        if (intent.getStringExtra("type").equals("臀围")) {
            mLineChart.setAxisBorderValues(80, 150, 5);
            mLineChart.setLabelsFormat(new DecimalFormat("##'cm'"));
        }else if (intent.getStringExtra("type").equals("腰围")){
            mLineChart.setAxisBorderValues(50, 80, 5);
            mLineChart.setLabelsFormat(new DecimalFormat("##'cm'"));
        }else if (intent.getStringExtra("type").equals("胸围")){
            mLineChart.setAxisBorderValues(65, 120, 5);
            mLineChart.setLabelsFormat(new DecimalFormat("##'cm'"));
        }else if (intent.getStringExtra("type").equals("体重")){
            mLineChart.setAxisBorderValues(45, 70, 5);
            mLineChart.setLabelsFormat(new DecimalFormat("##'kg'"));
        }



        mLineChart.setBorderSpacing(Tools.fromDpToPx(4))
                .setGrid(ChartView.GridType.HORIZONTAL, mLineGridPaint)
                .setXAxis(true)
                .setXLabels(AxisController.LabelPosition.OUTSIDE)
                .setYAxis(true)
                .setYLabels(AxisController.LabelPosition.OUTSIDE)
                .show();
        // After reset, this dataset is the only set added, so index 0 is the set the dash
        // animation runs on.
        mLineChart.animateSet(0, new DashAnimation());
    }
    /**
     * Appends the event's label (date) and the matching measurement to the current series. Both
     * lists are saved at once so the label and value keys stay in step.
     */
    public void onEventMainThread(xingTiEvent event) throws IOException {
        // The label is always the event date, and the value is the event field for the current
        // type, for example event.pigu for "臀围"; the event's other measurement fields are ignored.
        if (intent.getStringExtra("type").equals("臀围")) {
            piguy.add(event.date);
            pigux.add(event.pigu.floatValue());
            SPUtil.getDefault(this).save("pigu1",SPList.listToString(piguy));
            SPUtil.getDefault(this).save("pigu2",SPList.listToString(pigux));

        } else if (intent.getStringExtra("type").equals("腰围")) {
            yaoy.add(event.date);
            yaox.add(event.yao.floatValue());
            SPUtil.getDefault(this).save("yaowei1",SPList.listToString(yaoy));
            SPUtil.getDefault(this).save("yaowei2",SPList.listToString(yaox));

        } else if (intent.getStringExtra("type").equals("胸围")) {
            xiongy.add(event.date);
            xiongx.add(event.xiong.floatValue());
            SPUtil.getDefault(this).save("xiong1",SPList.listToString(xiongy));
            SPUtil.getDefault(this).save("xiong2",SPList.listToString(xiongx));

        } else if (intent.getStringExtra("type").equals("体重")) {
            lineLabels.add(event.date);
            lineValues.add(event.weight.floatValue());

            SPUtil.getDefault(this).save("t1",SPList.listToString(lineLabels));
            SPUtil.getDefault(this).save("t2",SPList.listToString(lineValues));

        }

        // Redraws from the in-memory lists. The label key is now in storage, so the guard in
        // updateLineChart passes even for the first point of a type.
        updateLineChart();

    }
}
