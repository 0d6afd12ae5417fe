/*
 * Binds the survey list to main_item rows: title, start and end time, a status label, a corner
 * badge, and a button that opens SurveysDetailActivity. A per-user preference store records which
 * surveys have been opened. The badge shows only for surveys with txzt other than 0 or 1 that were
 * never opened. Opening a survey records it, so its badge stays hidden from then on.
 */
package com.privilor.app.module.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.privilor.app.MyApplication;
import com.privilor.app.R;
import com.privilor.app.common.preference.SharedPreferenceGenerator;
import com.privilor.app.module.bean.SurveysListBean;
import com.privilor.app.module.main.SurveysDetailActivity;
import com.privilor.app.usage.CheckUtil;

import java.util.List;

public class SurveysListAdapter extends BaseAdapter {

	private List<SurveysListBean> suList;
	private Context mcontext;
	
	private SharedPreferences cachedListDataSharedPreferences;

	public SurveysListAdapter(List<SurveysListBean> suList, Context mcontext) {
		this.suList = suList;
		this.mcontext = mcontext;
		// The store is chosen from MyApplication.loginName at construction, and a later login
		// change does not switch it.
		cachedListDataSharedPreferences =SharedPreferenceGenerator.getCachedListDataSharedPreferences(mcontext, MyApplication.loginName);
	}

	@Override
	public int getCount() {
		return suList.size();
	}

	@Override
	public Object getItem(int position) {
		return suList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mcontext).inflate(R.layout.main_item, null);

			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final SurveysListBean surveysListBean = suList.get(position);

		holder.tv_title.setText(surveysListBean.getFamc());
		holder.tv_time.setText(surveysListBean.getKssj() + " ~ "
				+ surveysListBean.getJssj());

		// 根据截止日期设置标签
		holder.img_label.setBackgroundResource(0);
		// The end date sets a first label: giveup_surveys if CheckUtil.isBeforeToday reports it
		// before today, new_surveys otherwise. A jssj that CheckUtil.isDate rejects leaves the
		// label cleared, since the background was reset to 0 just above for recycled rows.
		if (CheckUtil.isDate(surveysListBean.getJssj())) {
			if (CheckUtil.isBeforeToday(surveysListBean.getJssj())) {
				holder.img_label.setBackgroundResource(R.drawable.giveup_surveys);
			} else {
				holder.img_label.setBackgroundResource(R.drawable.new_surveys);
			}
		}
		// A txzt of 0, 1 or 2 overrides the date label with save_surveys, complete_surveys or
		// new_surveys; any other value keeps the date label.
		if(surveysListBean.getTxzt() != null && !surveysListBean.equals("")){
			if (surveysListBean.getTxzt().equals("0")) {
				holder.img_label.setBackgroundResource(R.drawable.save_surveys);
			} else if (surveysListBean.getTxzt().equals("1")){
				holder.img_label.setBackgroundResource(R.drawable.complete_surveys);
			} 
			else if(surveysListBean.getTxzt().equals("2")){
				holder.img_label.setBackgroundResource(R.drawable.new_surveys);
			}
		}

		// Example: txzt 2 with a faid never opened shows the badge. After the button has been
		// pressed once, the same survey hides it, because its faid is now a key in the store.
		if (("0".equals(surveysListBean.getTxzt()) || "1".equals(surveysListBean.getTxzt()))
				|| cachedListDataSharedPreferences.getString(surveysListBean.getFaid(), null) != null) {
			holder.img_righttop.setVisibility(View.GONE);
		}else{
			holder.img_righttop.setVisibility(View.VISIBLE);
		}

		holder.btn_detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The faid serves as both key and value, and only its presence is checked. commit
				// writes synchronously, so the entry exists before the detail screen starts.
				if(cachedListDataSharedPreferences.getString(surveysListBean.getFaid(), null) == null){
					SharedPreferences.Editor edit = cachedListDataSharedPreferences.edit();
					edit.putString(surveysListBean.getFaid(), surveysListBean.getFaid());
					edit.commit();
				}
				Intent intent = new Intent(mcontext, SurveysDetailActivity.class);
				// faid travels under the extra name wjid, next to pcid, with the raw txzt sent as
				// state.
				intent.putExtra("wjid", surveysListBean.getFaid());
				intent.putExtra("pcid", surveysListBean.getPcid());
				intent.putExtra("state", surveysListBean.getTxzt());
				mcontext.startActivity(intent);
			}
		});

		return convertView;
	}

	private class ViewHolder {
		
		ImageView img_label;
		ImageView img_righttop;
		TextView tv_title;
		TextView tv_time;
		Button btn_detail;

		public ViewHolder(View view) {

			this.img_label = (ImageView) view.findViewById(R.id.img_label);
			this.img_righttop = (ImageView) view.findViewById(R.id.img_righttop);
			this.tv_title = (TextView) view.findViewById(R.id.tv_title);
			this.tv_time = (TextView) view.findViewById(R.id.tv_time);
			this.btn_detail = (Button) view.findViewById(R.id.btn_detail);
		}

	}

}
