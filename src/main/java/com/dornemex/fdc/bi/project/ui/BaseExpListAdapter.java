/*
 * Adapts a list of ProjectTarget rows to an expandable list whose look depends on which list
 * resource id it serves: the base, sale or operate view. The constructor rewrites the list in
 * place for the base and sale lists before any row is built. getGroupView and getChildView inflate
 * a fresh row on each call and choose icons, separators, headers and bottom borders from the row's
 * position, name, id and neighbouring rows. Children are drawn by extendType as a quarterly chart,
 * inventory date bars, headed value rows or plain text. Shown values go through
 * getTargetValueByCurrency, which depends on curCurrency.
 */
package com.dornemex.fdc.bi.project.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dornemex.fdc.bi.project.model.InventoryInfo;
import com.dornemex.fdc.bi.project.model.OtherDetail;
import com.dornemex.fdc.bi.project.model.ProjectTarget;
import com.dornemex.fdc.bi.project.model.SingleFold;
import com.dornemex.fdc.bi.util.Helper;
import com.dornemex.fdc.bi.vanke_bi.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BaseExpListAdapter extends BaseExpandableListAdapter {
	private boolean flag=true;
	@SuppressWarnings("unchecked")
	private List<ProjectTarget> group ;
	/**
	 * 0 selects a row's original value when one exists; any other value shows targetValue.
	 */
	byte curCurrency=0;
	//如果此次为true 则不能再画头条,只要记录当前的已经画过即可 ,以后进来就不再执行
	boolean hasSpined=false;
	
	/**
	 * Resource id of the list this adapter fills, compared with baseview_explist, saleview_explist
	 * and operateview_explistup to choose the per-list behaviour.
	 */
	int explist;
	public BaseExpListAdapter() {
		
	}
	private Context ctx ;
	/**
	 * The caller's group list is mutated: rows can be removed or rewritten here, so it no longer
	 * holds the data as passed in.
	 */
	public BaseExpListAdapter(Context ctx, @SuppressWarnings("unchecked") List<ProjectTarget> group,int explist,byte curCurrency) {
		super();
		this.ctx = ctx;
		this.group = group;
		this.curCurrency=curCurrency;
		this.explist=explist;
		// An empty base list is left as it is. A name of 12 or more characters is cut to 12 and
		// marked expandable, in whichever value is shown. The full name becomes its single
		// OtherDetail child.
		if(R.id.baseview_explist==explist&&!group.isEmpty()){
			ProjectTarget protar=group.get(0);
			String dikuaiName=getTargetValueByCurrency(protar);
			if(dikuaiName!=null&&dikuaiName.length()>=12){
				protar.setExpand(1);
				protar.setTargetValue(dikuaiName.substring(0,12));
				// Clearing the original value makes getTargetValueByCurrency fall back to the
				// truncated name even when curCurrency is 0; e.g. a 15-character name shows its
				// first 12 characters.
				protar.setOriginalValue(null);
				List nameList=new ArrayList();
				OtherDetail temp=new OtherDetail();
				temp.setStr(dikuaiName);
				nameList.add(temp);
				protar.setDetail(nameList);
			}
			//删除项目标签这一行,项目地址为(无)时改为无
			for(int i=group.size()-1;i>=0;i--){
				ProjectTarget tp=group.get(i);
				if("项目标签".equals(tp.getTargetName())){
					group.remove(tp);
				}
				if("项目地址".equals(tp.getTargetName())){
					if("(无)".equals(tp.getTargetValue())){
						tp.setTargetValue("无");
					}
				}
			}
		}
		if(R.id.saleview_explist==explist){
			for(int i=0;i<group.size();i++){
				ProjectTarget protar=group.get(i);
				// Only the first 主要竞品 row is checked; the loop stops there whether or not the
				// value was replaced.
				if("主要竞品".equals(protar.getTargetName())){
					String tv=this.getTargetValueByCurrency(protar);
					if(Helper.isEmpty(tv)&&Helper.isEmpty(protar.getDetail())){
						protar.setTargetValue("无");
					}
					break;
					
				}
			}
		}
	}
	
	private String getTargetValueByCurrency(ProjectTarget tar){
		String tv=tar.getTargetValue();
		String tov=tar.getOriginalValue();
		// Example: curCurrency 0 with original "12.5" and target "1.3" returns "12.5"; curCurrency
		// 1, or an empty original, returns "1.3".
		if(curCurrency==0&&!Helper.isEmpty(tov)){
			tv=tov;
		}
		return tv;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return group.get(groupPosition).getDetail().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		
		LayoutInflater inflater=LayoutInflater.from(ctx);
		
		// A new row is inflated on every call and convertView is ignored, so nothing set on one
		// row carries over into another.
		View view=(LinearLayout)inflater.inflate(R.layout.explist_baseview_listitem, null);
		ProjectTarget target=group.get(groupPosition);
	    TextView titlename=(TextView)view.findViewById(R.id.explist_baseview_listtittle);
		titlename.setText(target.getTargetName());
		TextView titlevalue=(TextView)view.findViewById(R.id.explist_baseview_listtvalue);
		titlevalue.setText(this.getTargetValueByCurrency(target));
		// A baseValue of "1" shows the value in red.
		if("1".equals(target.getBaseValue())){
			titlevalue.setTextColor(Color.RED);
		}
		titlevalue.setGravity(Gravity.RIGHT);
		ImageView imagemark=(ImageView)view.findViewById(R.id.explist_baseview_listarrow);
		ImageView imageline=(ImageView)view.findViewById(R.id.explist_baseview_listline);
		// The "more" icon is used only when the row is both expanded and expandable; the separator
		// is hidden then so the children follow directly.
		if(isExpanded&&target.getExpand()>0){
			Drawable drawable=ctx.getResources().getDrawable(R.drawable.more);
			imagemark.setImageDrawable(drawable);
			imageline.setVisibility(View.GONE);
		}else{
			Drawable drawable=ctx.getResources().getDrawable(R.drawable.next);
			imagemark.setImageDrawable(drawable);
		}
		if(target.getExpand()>0&&target.getDetail()!=null&&target.getDetail().size()>0){
			imagemark.setVisibility(View.VISIBLE);
		}
		// direct 1 hides the arrow even on expandable rows, because it runs after the visibility
		// check above.
		if(target.getDirect()==1){
			imagemark.setVisibility(View.GONE);
		}
		if(groupPosition==(getGroupCount()-1)){
			imageline.setVisibility(View.GONE);
		}
		// The separator above a 当年实现毛利率 or 累计实现毛利率 row is hidden, except when the current row is
		// 当年实现毛利率 itself.
		if((groupPosition+1)<group.size()){
			ProjectTarget nextTarget=group.get(groupPosition+1);
			String nextTarName=nextTarget.getTargetName();
			if("当年实现毛利率".equals(nextTarName)||"累计实现毛利率".equals(nextTarName)){
				//如果为 当年实现毛利率 则不画横线
				if(!"当年实现毛利率".equals(target.getTargetName())){
					imageline.setVisibility(View.GONE);
				}
			}
		}
		//最后一行加一个粗横线
		//加一个背景
		if(explist!=R.id.saleview_explist&&groupPosition==(getGroupCount()-1)){
			RelativeLayout bottomLayout=(RelativeLayout)view.findViewById(R.id.explist_baseview_listbottom);
			Drawable bottomdraw=ctx.getResources().getDrawable(R.drawable.cell_blank_bottom);
			bottomLayout.setVisibility(View.VISIBLE);
			if(isExpanded){
				bottomLayout.setVisibility(View.GONE);
			}
			bottomLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			bottomLayout.setBackgroundDrawable(bottomdraw);
		}
		//基本属性的处理方法
		if(R.id.baseview_explist==explist){
			// The first base row's value is blanked while expanded because its child shows the
			// full name.
			if(groupPosition==0&&isExpanded){
				titlevalue.setText(null);
			}
			if("totalDiagram".equals(target.getTargetId())&&"项目总平图".equals(target.getTargetName())){
				//指定总平图的内容
				titlevalue.setText(null);
				String tv=getTargetValueByCurrency(target);
				// A value of "1" picks the project icon; anything else, null included, picks the
				// empty one.
				if(tv!=null&&tv.equals("1")){
					imagemark.setImageResource(R.drawable.project);
				}else{
					imagemark.setImageResource(R.drawable.project_none);
				}
				imagemark.setVisibility(View.VISIBLE);
			
			}else if("other".equals(target.getTargetId())&&"地图位置查看".equals(target.getTargetName())){
				titlevalue.setText(null);
				imagemark.setVisibility(View.VISIBLE);
			}else if("projectRemark".equals(target.getTargetId())){
				//项目备注 如果没有值则显示无
				if(target.getTargetValue()==null||target.getTargetValue().trim().length()==0||"null".equals(target.getTargetValue())){
					titlevalue.setText("无");
				}
				imagemark.setVisibility(View.VISIBLE);
			}
		}
		//颜色显示需要单独处理
		if(R.id.operateview_explistup==explist){
			RelativeLayout imageheader=(RelativeLayout)view.findViewById(R.id.explist_baseview_reheader);
			//历史项显示箭头
			if("ProjectHistory".equals(target.getTargetId())){
				imagemark.setVisibility(View.VISIBLE);
			}
			//1,画当年毛利率 或者 2,累计实现毛利率
			if("当年实现毛利率".equals(target.getTargetName())||
					(hasSpined==false&&"累计实现毛利率".equals(target.getTargetName()))){
					//画头
					Drawable draw=view.getResources().getDrawable(R.drawable.cell_blank);
					imageheader.setBackgroundDrawable(draw);
					imageheader.setVisibility(View.VISIBLE);
					TextView header=(TextView)imageheader.findViewById(R.id.explist_baseview_listheader);
					header.setVisibility(View.GONE);
					ImageView headerline=(ImageView)imageheader.findViewById(R.id.explist_baseview_headerline);
					headerline.setVisibility(View.GONE);
					if("当年实现毛利率".equals(target.getTargetName())){
						hasSpined=true;
					}
			}
		}
		
		return view;
	}
	@SuppressWarnings("unchecked")
	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		LayoutInflater inflater=LayoutInflater.from(ctx);
		View view=(LinearLayout)inflater.inflate(R.layout.explist_baseview_listitem, null);
		
		ProjectTarget target=group.get(groupPosition);//取得父项
		String extendType=target.getExtendType();
		if("1".equals(extendType)){//每年纳进画图
			List qnlist=target.getDetail();
			// The whole detail list feeds a single chart. getChildrenCount returns 1 for this type.
			view=(LinearLayout)inflater.inflate(R.layout.res_bar_annualbegain, null);
			AnualResBarBegainView bar=(AnualResBarBegainView)view.findViewById(R.id.annualres_begain_amtbar);
			bar.setQnList(qnlist);
			bar.setBackgroundColor(Color.WHITE);
		}else if("2".equals(extendType)){//拿货速度
			List invlist=target.getDetail();
			// Only the last two groups draw date bars; for other groups of this type the plain row
			// inflated above is returned with nothing filled in.
			if(((group.size()-1==groupPosition)||(group.size()-2==groupPosition))&&invlist!=null&&invlist.size()>0){
				view=(LinearLayout)inflater.inflate(R.layout.view_onpass_datebar, null);
				DateBarOnPassView datebar=(DateBarOnPassView)view.findViewById(R.id.onpass_datebar);
				// childPosition indexes the detail list directly, so each child is one
				// InventoryInfo.
				InventoryInfo inv=(InventoryInfo)invlist.get(childPosition);
				datebar.setInfo(inv);
				datebar.setVisibility(View.VISIBLE);
				datebar.setBackgroundColor(Color.WHITE);
				if(isLastChild){
					// The bottom border goes under the last child only when the group before this
					// one also has details.
					if(groupPosition>0&&group.get(groupPosition-1).getDetail()!=null&&group.get(groupPosition-1).getDetail().size()>0){
						RelativeLayout bottomLayout=(RelativeLayout)view.findViewById(R.id.onpass_datebar_listbottom);
						Drawable bottomdraw=ctx.getResources().getDrawable(R.drawable.cell_blank_bottom);
						bottomLayout.setVisibility(View.VISIBLE);
						bottomLayout.setBackgroundDrawable(bottomdraw);
					}
				}
				
			}
			//倒数第二个属性的最后一个子项显示分隔线
			if((group.size()-2==groupPosition)&&invlist!=null&&invlist.size()>0
						&&isLastChild){
				View line=view.findViewById(R.id.kucun_listline);
				line.setVisibility(View.VISIBLE);
			}
		}else if("6".equals(extendType)){
			// Children of type 6 must be SingleFold; any other object makes this cast throw
			// ClassCastException.
			SingleFold sinfold=(SingleFold)target.getDetail().get(childPosition);
			RelativeLayout headlayout=(RelativeLayout)view.findViewById(R.id.explist_baseview_reheader);
			TextView header=(TextView)headlayout.findViewById(R.id.explist_baseview_listheader);
			header.setBackgroundColor(Color.LTGRAY);
			header.setText(sinfold.getHeader());
			TextView titlename=(TextView)view.findViewById(R.id.explist_baseview_listtittle);
		    titlename.setText(sinfold.getTargetName());
		    TextView titlevalue=(TextView)view.findViewById(R.id.explist_baseview_listtvalue);
		    
		    titlevalue.setText(""+sinfold.getTargetValue());
		    
			ImageView imagemark=(ImageView)view.findViewById(R.id.explist_baseview_listarrow);
			imagemark.setVisibility(View.GONE);
			//对销售属性进行单独处理
			if(R.id.saleview_explist==explist){
				headlayout.setVisibility(View.VISIBLE);
				ImageView imageline=(ImageView)view.findViewById(R.id.explist_baseview_listline);
				if(!isLastChild){
					imageline.setVisibility(View.GONE);
				}
				
				ImageView headerline=(ImageView)view.findViewById(R.id.explist_baseview_headerline);
					//首先将位置靠右
					titlevalue.setGravity(Gravity.RIGHT);
					// The first row of a header run shows the value cast to int, e.g. 3.7 as 3.
					titlevalue.setText((int)sinfold.getTargetValue()+"");
				// A child whose header matches the previous SingleFold's is a continuation: its
				// header is hidden and its value is shown with two decimals, e.g. 3.5 as 3.50.
				if(childPosition>0&&target.getDetail().get(childPosition-1) instanceof SingleFold){
					SingleFold comSin=(SingleFold)target.getDetail().get(childPosition-1);
					String compheader=comSin.getHeader();
					// Both headers are trimmed before comparing.
					if(compheader!=null&&sinfold.getHeader()!=null&&sinfold.getHeader().trim().equals(compheader.trim())){
						//隐藏第二条header
						header.setVisibility(View.GONE);
						DecimalFormat df = new DecimalFormat("0.00"); 
						titlevalue.setText(df.format(sinfold.getTargetValue())+"");
						headerline.setVisibility(View.GONE);
							if(!isLastChild){
								view.findViewById(R.id.justfor_type3).setVisibility(View.VISIBLE);
							}
					}
				}
			}
		}else{
			TextView titlename=(TextView)view.findViewById(R.id.explist_baseview_listtittle);
			TextView titlevalue=(TextView)view.findViewById(R.id.explist_baseview_listtvalue);
			titlevalue.setVisibility(View.GONE);
			// Every other extendType expects OtherDetail children.
			OtherDetail other=(OtherDetail)target.getDetail().get(childPosition);
			if(groupPosition==0&&R.id.baseview_explist==explist){//基本属性显示独立处理
				//title改为titlevalue
				titlename.setVisibility(View.INVISIBLE);
				titlevalue.setText(other.getStr());
				titlevalue.setGravity(Gravity.RIGHT);
				titlevalue.setVisibility(View.VISIBLE);
			}else{
				titlename.setText(other.getStr());
			}
			ImageView imagemark=(ImageView)view.findViewById(R.id.explist_baseview_listarrow);
			imagemark.setVisibility(View.GONE);
			// Only the last child keeps its separator line.
			if(!isLastChild){
				ImageView imageLine=(ImageView)view.findViewById(R.id.explist_baseview_listline);
				imageLine.setVisibility(View.GONE);
			}
			
			if(!(groupPosition==0&&R.id.baseview_explist==explist)){
				//若不是基本属性的第一个属性 则设置白色背景
				View base=view.findViewById(R.id.explist_baseview_listRelative);
				base.setBackgroundColor(Color.WHITE);
			}
		}
		//针对经营情况进行单独处理,最后一行加粗实线子项
		if(R.id.operateview_explistup==explist&&groupPosition==getGroupCount()-1){
			if(isLastChild){
				RelativeLayout bottomLayout=(RelativeLayout)view.findViewById(R.id.explist_baseview_listbottom);
				Drawable bottomdraw=ctx.getResources().getDrawable(R.drawable.cell_blank_bottom);
				bottomLayout.setVisibility(View.VISIBLE);
				bottomLayout.setBackgroundDrawable(bottomdraw);
			}
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null detail list gives no children, and an empty one also gives 0 through size().
		if(group .get(groupPosition).getDetail()==null){
			return 0;
		}else{
			ProjectTarget target=group.get(groupPosition);//取得父项
			String extendType=target.getExtendType();
			// Type "1" gives exactly one child, whatever the detail size, because one chart draws
			// all entries.
			if("1".equals(extendType)){
				
				return 1;
			}else{
				return group .get(groupPosition).getDetail().size();
			}
		}
			
		
		
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		
		return group.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Group and child ids are their positions.
		return groupPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Returns the live list, including any rows the constructor rewrote or removed.
	 */
	public List<ProjectTarget> getGroup() {
		return group;
	}

	/**
	 * A list set here is not rewritten as the constructor does; notifyDataSetChanged is needed for
	 * the list view to show it.
	 */
	public void setGroup(List<ProjectTarget> group) {
		this.group = group;
	}

	public Context getCtx() {
		return ctx;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}

}
