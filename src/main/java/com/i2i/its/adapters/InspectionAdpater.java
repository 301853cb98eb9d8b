/*
 * Binds a caller-supplied list of inspection models to list rows. getCount reports the list size,
 * and getView builds one row per position, filling a title, a description and two date lines with
 * the "SD:" and "ED:" prefixes. The list is read again on every call, so the rows reflect whatever
 * it holds when they are drawn.
 */
package com.i2i.its.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.i2i.its.R;
import com.i2i.its.models.InsepctionModel;

import java.util.ArrayList;

public class InspectionAdpater extends BaseAdapter {

   ArrayList<InsepctionModel> arrInsepctionModels = new ArrayList<>();

   Activity context;

   public InspectionAdpater(Activity context,ArrayList<InsepctionModel> arrModels
   ) {
      this.context = context;
      // The caller's list replaces the initial empty one by reference, so both the adapter and the
      // caller see the same contents.
      arrInsepctionModels = arrModels;

   }

   @Override
   public int getCount() {
      return arrInsepctionModels.size();
   }

   @Override
   public Object getItem(int position) {
      return null;
   }

   @Override
   public long getItemId(int position) {
      return 0;
   }

   @Override
   public View getView(int intPosition, View view, ViewGroup parent) {
      LayoutInflater inflater = context.getLayoutInflater();
      // A new row is inflated on every call, and the recycled view passed in is not reused.
      View rowView = inflater.inflate(R.layout.inspection_list, null, true);
      // The position must lie between 0 and size minus 1, or ArrayList.get throws.
      InsepctionModel objInsepctionModel = arrInsepctionModels.get(intPosition);
      TextView txtTitle = (TextView) rowView.findViewById(R.id.txt_inspecation_title);
      TextView txtSubTitle = (TextView) rowView.findViewById(R.id.txt_inspecation_sub_title);

      TextView txtStartDate = (TextView) rowView.findViewById(R.id.txt_inspecation_start_date);
      TextView txtEndDate = (TextView) rowView.findViewById(R.id.txt_inspecation_end_date);
      txtTitle.setText(objInsepctionModel.getStrInspectionName());
      txtSubTitle.setText(objInsepctionModel.getStrInspectionDesc());
      txtStartDate.setText("SD:" + objInsepctionModel.getStrStartDate());
      txtEndDate.setText("ED:" + objInsepctionModel.getStrEndDate());
      return rowView;
   }
}
