/*
 * A fixed list of four labels is shown. A tap turns the zero-based list position into a level
 * number and opens TaskAssignActivity with it as the task extra.
 */
package com.garlelio.finance.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garlelio.finance.R;
import com.garlelio.finance.activity.TaskAssignActivity;

/**
 * Lists today's four task levels; a tap opens TaskAssignActivity on that level, "1" to "4".
 */
public class TodayTaskFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView lvTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_today_task, container, false);
        findViews(view);
        return view;
    }

    private void findViews(View view) {
        lvTask = (ListView) view.findViewById(R.id.lvTask);
        // The labels are fixed, so a position maps straight to a level: position 0 is level 1 and
        // position 3 is level 4.
        lvTask.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1,
                new String[]{"Level 1", "Level 2", "Level 3", "Level 4"}));
        lvTask.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), TaskAssignActivity.class);
        // Tapping "Level 3" (position 2) sends "3" as the task extra.
        intent.putExtra("task", String.valueOf(position + 1));
        startActivity(intent);
    }
}
