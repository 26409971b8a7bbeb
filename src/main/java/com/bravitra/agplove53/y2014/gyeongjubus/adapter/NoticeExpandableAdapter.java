/*
 * Feeds an expandable list of notices in which each group row shows a notice's number and title
 * and expands into exactly one child row with its body, an optional tappable link and the posting
 * date and time. Groups and children are matched by index, so group i expands to children.get(i).
 * Each row caches its widgets in a NoticeViewHolder kept as the view's tag, so recycled rows skip
 * the lookups.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.NoticeVo;

import java.util.ArrayList;

public class NoticeExpandableAdapter extends BaseExpandableListAdapter {

    public static String TAG = NoticeExpandableAdapter.class.getSimpleName();
    /**
     * Parallel lists: children needs an entry for every group index, or expanding a group beyond
     * its end throws IndexOutOfBoundsException.
     */
    private ArrayList<NoticeVo> groups;
    private ArrayList<NoticeVo> children;
    /**
     * Reassigned at the start of every row bind, so it only describes the row being bound in that
     * call.
     */
    private NoticeViewHolder holder = null;
    private Context context;
    private LayoutInflater inflater;

    public NoticeExpandableAdapter(Context context, ArrayList<NoticeVo> groupList, ArrayList<NoticeVo> childList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.groups = groupList;
        this.children = childList;
    }

    @Override
    public NoticeVo getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // With no recycled view, the layout is inflated and its text views are cached in a new
        // holder set as the tag; otherwise the tag's holder is reused.
        if (convertView == null) {
            holder = new NoticeViewHolder();
            convertView = inflater.inflate(R.layout.adapter_notice_list_child, null);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.tvUrl = (TextView) convertView.findViewById(R.id.tvUrl);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }
        String content = getChild(groupPosition, childPosition).getContent();
        String url = getChild(groupPosition, childPosition).getUrl();
        String regSelectDate = getChild(groupPosition, childPosition).getRegSelectDate();
        String regSelectTime = getChild(groupPosition, childPosition).getRegSelectTime();

        holder.tvContent.setText(content);

        // isEmpty is true for null as well as "", which hides the link row; the other branch must
        // set VISIBLE again because a recycled row may have been hidden.
        if (TextUtils.isEmpty(url)) {
            holder.tvUrl.setVisibility(View.GONE);
        } else {
            holder.tvUrl.setVisibility(View.VISIBLE);
            // The anchor's label is the link string resource followed by the url;
            // LinkMovementMethod is what makes the anchor react to taps.
            holder.tvUrl.setText(CommonUtil.fromHtml("<a href=\"" + url + "\"> " + parent.getResources().getString(R.string.msg_link_connect) + " : " + url + " </a>"));
            holder.tvUrl.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // Date and time are joined by one space; string concatenation prints a null part as the
        // text null.
        holder.tvDate.setText(regSelectDate + " " + regSelectTime);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public NoticeVo getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new NoticeViewHolder();
            convertView = inflater.inflate(R.layout.adapter_notice_list_group, parent, false);
            holder.ivIndicator = (ImageView) convertView.findViewById(R.id.ivIndicator);
            holder.tvId = (TextView) convertView.findViewById(R.id.tvId);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }

        // Set on every bind, since a recycled row keeps whatever arrow it showed before.
        if (isExpanded) {
            holder.ivIndicator.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.ic_keyboard_arrow_up_black_24dp));
        } else {
            holder.ivIndicator.setImageDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.ic_keyboard_arrow_down_black_24dp));
        }

        // The id gets a trailing period, e.g. id 3 shows as "3.".
        holder.tvId.setText(getGroup(groupPosition).getId() + ".");
        holder.tvTitle.setText(getGroup(groupPosition).getTitle());

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class NoticeViewHolder {
        public TextView tvId;
        public TextView tvTitle;
        public ImageView ivIndicator;

        public TextView tvDate;
        public TextView tvContent;
        public TextView tvUrl;
    }
}
