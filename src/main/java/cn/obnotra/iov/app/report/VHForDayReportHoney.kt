/*
 * Binds a DayReportHoneyCard into a RecyclerView row. A card without Honey hides the whole row.
 * Otherwise the row shows the Honey text, and when enter is 1 it shows the arrow and the welfare
 * label and opens the Honey url through PeldenoDataUtils on click.
 */
package cn.obnotra.iov.app.report

import android.app.Activity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import cn.obnotra.iov.app.webview.data.PeldenoDataUtils
import cn.cstonline.peldeno3.R

/**
 * Honey领取
 */

class VHForDayReportHoney(itemView: View,private val mActivity: Activity,private val mCarId: String) : RecyclerView.ViewHolder(itemView) {


    private lateinit  var mGetWelfareTv: TextView
    private lateinit var mGetTipTv: TextView
    private lateinit var mArrow: View

    fun bindData(data: DayReportHoneyCard) {
        // The views are looked up on every bind, so the lateinit fields are only set once bindData
        // has run.
        mGetWelfareTv = itemView.findViewById<View>(R.id.get_welfare_honey) as TextView
        mGetTipTv = itemView.findViewById<View>(R.id.medal_tip) as TextView
        mArrow = itemView.findViewById<View>(R.id.get_honey_arrow)!!

        val honey = data.honey
        if (honey == null){
            // GONE rather than INVISIBLE, so an empty card takes no space in the list.
            itemView.visibility = View.GONE
            return
        }

        itemView.visibility = View.VISIBLE
        mGetTipTv.text = honey.txt
        when(honey.enter){
            1 -> {
                mArrow.visibility = View.VISIBLE
                mGetWelfareTv.visibility = View.VISIBLE
                itemView.setOnClickListener {
                    PeldenoDataUtils.openUrl(mActivity,honey.url , "jump_mode_normal")
                }
            }
            else ->{
                // Any enter value other than 1, including null, hides both the arrow and the
                // label.
                mArrow.visibility = View.GONE
                mGetWelfareTv.visibility = View.GONE
            }
        }
    }


}
