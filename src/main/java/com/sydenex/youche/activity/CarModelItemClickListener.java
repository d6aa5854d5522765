/*
 * Handles a tap on a model row in the drawer, taking the model from mDestList by position. With
 * "from" equal to "add choose molde", the model is returned through returnModel unless its car id
 * is already in selectedModelNames. With "Modify the car", it is instead added to selectedModels
 * and the selected cars are redrawn, subject to the same id check and a limit of three stored
 * names. Any other or missing "from" returns the model directly.
 */
package com.sydenex.youche.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.sydenex.youche.util.ToastUtil;

class CarModelItemClickListener implements AdapterView.OnItemClickListener {

	final ChooseCarBrandActivity activity;

	CarModelItemClickListener(ChooseCarBrandActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (activity.getIntent().hasExtra("from")) {
			if (activity.getIntent().getStringExtra("from")
					.equals("add choose molde")) {
				// A null selectedModelNames skips the scan, so the model is returned with no
				// duplicate check.
				if (activity.selectedModelNames != null) {
					boolean contain = false;
					for (int i = 0; i < activity.selectedModelNames.size(); i++) {
						if (activity.selectedModelNames.get(i).equals(
								activity.mDestList.get(position).getCarId())) {
							contain = true;
							break;
						}
					}
					if (!contain) {
						activity.returnModel(activity.mDestList.get(position),
								true);
					}
				} else {
					activity.returnModel(activity.mDestList.get(position),
							true);
				}
			} else if (activity.getIntent().getStringExtra("from")
					.equals("Modify the car")) {
				if (activity.selectedModelNames != null) {
					// With three or more names stored, the tap only shows a toast saying at most
					// three can be added.
					if (activity.selectedModelNames.size() < 3) {
						boolean contain = false;
						for (int i = 0; i < activity.selectedModelNames.size(); i++) {
							// Models are matched by id, so one already chosen is not added
							// twice.
							if (activity.selectedModelNames.get(i).equals(
									activity.mDestList.get(position).getCarId())) {
								contain = true;
								break;
							}
						}
						if (!contain) {
							activity.selectedModels.add(activity.mDestList
									.get(position));
							activity.refreshSelectedCars();
						}
					} else {
						ToastUtil.showToast(activity.context, "最多可添加3款哦～", Toast.LENGTH_SHORT);
					}
				} else {
					activity.selectedModels.add(activity.mDestList
							.get(position));
					activity.refreshSelectedCars();
				}
				// The models adapter is refreshed on every tap in this mode, even when nothing was
				// added.
				activity.mCarsAdapter.notifyDataSetChanged();
			} else {
				activity.returnModel(activity.mDestList.get(position), true);
			}
		} else {
			activity.returnModel(activity.mDestList.get(position), true);
		}
	}
}
