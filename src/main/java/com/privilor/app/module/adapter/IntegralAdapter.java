/*
 * Binds a list of points-change records to integral_item rows, reusing inflated rows through a
 * ViewHolder kept in the view's tag. Each row shows the change time, a signed change amount worked
 * out from the before and after totals, both totals, and the reason text. Numbers pass through
 * padTwoDecimals, so a one-digit fraction shows two digits.
 */
package com.privilor.app.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.privilor.app.R;
import com.privilor.app.module.bean.IntegralBenaObj;
import com.privilor.app.usage.Arith;

import java.util.List;

public class IntegralAdapter extends BaseAdapter{
	private Context context;
	private List<IntegralBenaObj> benaObjAll;
	/**
	 * The list is kept by reference, not copied, so changes to it appear after
	 * notifyDataSetChanged.
	 */
	public IntegralAdapter(List<IntegralBenaObj> benaObjAll,Context context) {
		this.benaObjAll = benaObjAll;
		this.context = context;
	}
	

	@Override
	public int getCount() {
		return benaObjAll.size();
	}

	@Override
	public Object getItem(int position) {
		return benaObjAll.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.integral_item, null);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		IntegralBenaObj integralBenaObj = benaObjAll.get(position);
		holder.tv_bgsj.setText(integralBenaObj.getBgsj());
		String bglx = integralBenaObj.getBglx();
		StringBuffer str = new StringBuffer();
		
		double bgqjf = integralBenaObj.getBgqjf();
		double bghjf = integralBenaObj.getBghjf();
		// The sign comes from bglx, not from the numbers. 加分 gives + with after minus before, and
		// any other value gives - with before minus after. A before of 10 and an after of 12 under
		// 加分 shows + and the difference 2. A null bglx leaves the change text empty.
		if(bglx != null){
			if(bglx.equals("加分")){
				str.append("+");
				double round = Arith.round(Arith.sub(bghjf, bgqjf), 2);
				str.append(round+"");
			}else{
				str.append("-");
				double round = Arith.round(Arith.sub(bgqjf, bghjf), 2);
				str.append(round+"");
			}
		}
		holder.tv_bglx.setText(padTwoDecimals(str.toString().trim()));
		holder.tv_bgqjf.setText(padTwoDecimals(Arith.round(bgqjf, 2)+""));
		holder.tv_bghjf.setText(padTwoDecimals(Arith.round(bghjf, 2)+""));
		holder.tv_yyms.setText(integralBenaObj.getYyms());
		return convertView;
	}
	
	public static String padTwoDecimals(String str){
		if(str.indexOf(".") != -1){
			// Measures the dot and what follows it. 12.5 gives .5, length 2, and becomes 12.50,
			// while 12.25 and 12 are returned as they are. A null str throws NullPointerException.
			if(str.substring(str.indexOf("."), str.length()).length() <=2 ){
				 return str+"0";
			}
		}
		return str;
	}
	private class ViewHolder {
		public ViewHolder(View view) {
			this.tv_bgsj = (TextView) view.findViewById(R.id.tv_bgsj);
			this.tv_bglx = (TextView) view.findViewById(R.id.tv_bglx);
			this.tv_bgqjf = (TextView) view.findViewById(R.id.tv_bgqjf);
			this.tv_bghjf = (TextView) view.findViewById(R.id.tv_bghjf);
			this.tv_yyms = (TextView) view.findViewById(R.id.tv_yyms);
		}

		TextView tv_bgsj;
		TextView tv_bglx;
		TextView tv_bgqjf;
		TextView tv_bghjf;
		TextView tv_yyms;
	}
}
