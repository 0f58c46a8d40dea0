/*
 * Feeds a list of RobotCase items into an AdapterView, one row per case, showing the case name and
 * an icon that marks which row is the selected case. Rows are recycled: a ViewHolder stored as the
 * view's tag caches the icon and title lookups. Each bind compares the row position with the
 * selection read from SpUtils.getRobotCase().
 */
package com.prisatec.vrtts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisatec.vrtts.R;
import com.prisatec.vrtts.response.bean.RobotCase;
import com.prisatec.vrtts.utils.SpUtils;

import java.util.ArrayList;

public class RobotCaseAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<RobotCase> robotCaseList;
    public RobotCaseAdapter(Context context, ArrayList<RobotCase> robotCases) {
        this.context = context;
        this.robotCaseList= robotCases;
    }
    public  ArrayList<RobotCase>  getRobotCaseList(){
        return  robotCaseList;
    }
    /**
     * Only swaps the backing list; rows on screen change after notifyDataSetChanged is called.
     */
    public void setRobotCaseList(ArrayList<RobotCase> robotCaseList) {
        this.robotCaseList = robotCaseList;
    }

    @Override
    public int getCount() {
        return robotCaseList.size();
    }

    @Override
    public RobotCase getItem(int position) {
        return robotCaseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are case IDs, not positions, so an id passed to a click listener identifies the
        // case directly.
        return getItem(position).getCaseID();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_text,parent,false);
            viewHolder.ic_img= (ImageView) convertView.findViewById(R.id.ic_img);
            viewHolder.tv_title= (TextView) convertView.findViewById(R.id.tv_title);
            viewHolder.ic_img.setVisibility(View.VISIBLE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        RobotCase mCase=getItem(position);
        // The stored selection is compared as a position, so it holds an index into this list; a
        // stored 2 gives the third row ic_msg_2 and every other row ic_msg_3. Both branches set
        // the image, so a recycled row never keeps an old icon.
        if(SpUtils.getRobotCase()==position){
            viewHolder.ic_img.setImageResource(R.drawable.ic_msg_2);
        }else {
            viewHolder.ic_img.setImageResource(R.drawable.ic_msg_3);
        }
        viewHolder.tv_title.setText(mCase.getCaseName());
        return convertView;
    }
    class ViewHolder{
        ImageView ic_img;
        TextView tv_title;
    }
}
