/*
 * Binds the answer options of one survey question to checkbox_item_btn rows, showing a RadioButton
 * for single-choice questions (type 1) and a CheckBox otherwise. Choices are recorded in a map
 * from option ID to checked state. The map comes from the caller and is written in place, so the
 * caller sees answers as they are made. Every click also calls the hosting SurveysDetailActivity's
 * nextTopic_radio or nextTopic_check. When isComplete is set, both controls are disabled and
 * stored answers are only displayed.
 */
package com.privilor.app.module.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.privilor.app.R;
import com.privilor.app.module.bean.SurveysDetailBeanObj;
import com.privilor.app.module.main.SurveysDetailActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyAdapter extends BaseAdapter {
	private List<SurveysDetailBeanObj.Hdxlist> hdxlist;
	private Context context;
	private boolean isComplete;
	/**
	 * 键 : 选项ID
	 * 值 : 是否选中
	 */
	private HashMap<String, Boolean> states = new HashMap<String, Boolean>();
	private HashMap<String, Boolean> states_two = new HashMap<String, Boolean>();
	/**
	 * 1 : 单选题
	 * 其他 : 多选题
	 */
	private int type = 0;

	/**
	 * Clears ischeck on every option before any row is drawn; getView then re-marks options from
	 * the map. states and states_two are both set to the same caller map, so writes through either
	 * field land in one shared map.
	 */
	public MyAdapter(List<SurveysDetailBeanObj.Hdxlist> hdxlist, Context context, int type, int position_dq,
			HashMap<String, Boolean> states,boolean isComplete) {
		for (int i = 0; i < hdxlist.size(); i++) {
			hdxlist.get(i).setIscheck(false);
		}

		this.hdxlist = hdxlist;
		this.context = context;
		this.type = type;
		this.states_two = states;
		this.states = states;
		this.isComplete = isComplete;
	}

	public List<SurveysDetailBeanObj.Hdxlist> gethdxlist() {
		return hdxlist;
	}

	@Override
	public int getCount() {
		return hdxlist.size();
	}

	@Override
	public Object getItem(int position) {
		return hdxlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.checkbox_item_btn, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final SurveysDetailBeanObj.Hdxlist data = hdxlist.get(position); // 当前行的信息
		// The radio is looked up on every call because ViewHolder only finds the checkbox.
		final RadioButton radio = (RadioButton) convertView
				.findViewById(R.id.rd_radio);
		viewHolder.rd_radio = radio;
		if(this.isComplete){
			viewHolder.rd_radio.setEnabled(false); // 单选控件禁止用户编辑
			viewHolder.cb_checkbox.setEnabled(false);// 多选控件禁止用户编辑
		}

		// 遍历集合，回显答案
		if (!states_two.isEmpty()) {
			// 遍历map中的键
			Iterator<Map.Entry<String, Boolean>> iter = states_two.entrySet()
					.iterator();
			// Copies every stored answer onto the option with the same ID each time a row renders,
			// so the cost is map entries times options. IDs in the map that match no option are
			// ignored.
			while (iter.hasNext()) {
				Map.Entry<String, Boolean> entry = iter.next();
				String key = entry.getKey(); // Map集合中的key
				boolean val = entry.getValue(); // Map集合中的value

				for (int i = 0; i < hdxlist.size(); i++) {
					if (hdxlist.get(i).getId().equals(key)) {
						hdxlist.get(i).setIscheck(val);
					}
				}
			}
		}

		if (type == 1) {
			viewHolder.rd_radio.setText(data.getDamc()); // 设置当前单选框内容的RadioButton
			viewHolder.cb_checkbox.setVisibility(View.GONE);
			viewHolder.rd_radio.setVisibility(View.VISIBLE);

			// Clearing every key first makes the choices exclusive. The activity's nextTopic_radio
			// runs before this option is stored, so at that moment the map holds no true value.
			// notifyDataSetChanged then redraws every row from the map. context must be a
			// SurveysDetailActivity, otherwise the cast throws.
			viewHolder.rd_radio.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 全部恢复默认值
					for (String key : states.keySet()) {
						states.put(key, false);
					}
					if (context != null) {
						SurveysDetailActivity su = (SurveysDetailActivity) context;
						su.nextTopic_radio();
					}
					// 单选按钮
					states.put(data.getId(),
							radio.isChecked());
					notifyDataSetChanged();
				}
			});
            boolean res = false;
			// An option missing from the map is added as false, so after one pass every shown
			// option has an entry. Only an explicit true draws the selected background.
			if (states.get(data.getId()) == null
					|| states.get(data.getId()) == false) {
				states.put(data.getId(), false);
				res = false;
			} else {
				res = true;
			}
			if (res) {
				viewHolder.rd_radio
						.setBackgroundResource(R.drawable.surveys_correct);
			} else {
				viewHolder.rd_radio
						.setBackgroundResource(R.drawable.surveys_default);
			}
			
			data.setIscheck(res);
			viewHolder.rd_radio.setChecked(res);

		} else {
			viewHolder.cb_checkbox.setText(data.getDamc());
			viewHolder.cb_checkbox.setVisibility(View.VISIBLE);
			viewHolder.rd_radio.setVisibility(View.GONE);

			final ViewHolder holder = viewHolder;
			// Each change writes the option's state into both the option object and the shared
			// map.
			viewHolder.cb_checkbox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// 记录每个多选框改变的状态
							data.setIscheck(isChecked);

							// 将每个多选框的状态保存到集合中，这里存放的是答案
							states_two.put(data.getId(), isChecked);
							// 更改页面的背景
							if (isChecked) {
								holder.cb_checkbox
										.setBackgroundResource(R.drawable.surveys_correct);
							} else {
								holder.cb_checkbox
										.setBackgroundResource(R.drawable.surveys_default);
							}
						}
					});
			// A CheckBox toggles, and so fires onCheckedChanged, before its click listener runs,
			// so nextTopic_check sees the map already updated.
			viewHolder.cb_checkbox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					data.setIscheck(holder.cb_checkbox.isChecked());
					if (context != null) {
						SurveysDetailActivity su = (SurveysDetailActivity) context;
						su.nextTopic_check();
					}
				}
			});
			// 根据记录进行显示
			viewHolder.cb_checkbox.setChecked(data.isIscheck());
			// 更改页面的背景
			if (data.isIscheck()) {
				viewHolder.cb_checkbox
						.setBackgroundResource(R.drawable.surveys_correct);
			} else {
				viewHolder.cb_checkbox
						.setBackgroundResource(R.drawable.surveys_default);
			}
		}

		return convertView;
	}

	class ViewHolder {
		RadioButton rd_radio;
		CheckBox cb_checkbox;

		/**
		 * Only the checkbox is found here; getView fills in rd_radio.
		 */
		public ViewHolder(View view) {
			cb_checkbox = (CheckBox) view.findViewById(R.id.cb_checkbox);
		}

	}

}
