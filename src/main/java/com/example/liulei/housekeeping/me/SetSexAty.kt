/*
 * Offers two radio buttons and, when save is tapped, returns "男" or "女" as the "sex" extra with
 * RESULT_OK.
 */
package com.example.liulei.housekeeping.me

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.example.liulei.housekeeping.R
import com.example.liulei.housekeeping.base.BaseAty
import kotlinx.android.synthetic.main.aty_set_sex.*

class SetSexAty : BaseAty(),View.OnClickListener {
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.title_right->{
                if(sex_man_rb.isChecked){
                    val intent= Intent()
                    intent.putExtra("sex","男")
                    setResult(RESULT_OK,intent)
                    finish()
                }else if(sex_women_rb.isChecked){
                    val intent= Intent()
                    intent.putExtra("sex","女")
                    setResult(RESULT_OK,intent)
                    finish()
                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init();
    }
    override fun GetLayoutResId(): Int {
        return R.layout.aty_set_sex
    }

    override fun Initialize() {

    }
    fun init(){
        title_right.text="保存"
        title_tv.text="性别"
        // The activity is its own listener; onClick reacts only to the title_right id.
        title_right.setOnClickListener(this)
    }
    override fun RequestData() {

    }
}
