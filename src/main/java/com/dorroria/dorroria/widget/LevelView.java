/*
 * Row of four level buttons that acts as a single-choice selector which also allows no choice.
 * onFinishInflate gives each button the same icon, a caption and a LevelService color for levels 1
 * to 4, makes it checkable and routes its clicks here. onClick clears every mark and re-checks the
 * clicked button only if it was unchecked. getSelectedLevel maps the visible mark back to its
 * level number.
 */
package com.dorroria.dorroria.widget;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.services.LevelService;
import com.dorroria.dorroria.utils.ShapeUtil;

public class LevelView extends PercentRelativeLayout implements View.OnClickListener{
    public LGButton l1LGButton, l2LGButton, l3LGButton, l4LGButton;

    public LevelView(Context context) {
        super(context);
        initializeViews(context);
        // A code-built view gets no framework onFinishInflate, so it is called here to bind the
        // four buttons and set them up.
        onFinishInflate();
    }
    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeViews(context);
    }
    public LevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeViews(context);
    }
    private void initializeViews (Context context) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.widget_levelview, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        //LGButton
        l1LGButton = (LGButton)findViewById(R.id.levelview_l1LGButton);
        l2LGButton = (LGButton)findViewById(R.id.levelview_l2LGButton);
        l3LGButton = (LGButton)findViewById(R.id.levelview_l3LGButton);
        l4LGButton = (LGButton)findViewById(R.id.levelview_l4LGButton);

        //init all button
        l1LGButton.imageButton.setImageResource(R.drawable.level200);
        l2LGButton.imageButton.setImageResource(R.drawable.level200);
        l3LGButton.imageButton.setImageResource(R.drawable.level200);
        l4LGButton.imageButton.setImageResource(R.drawable.level200);

        l1LGButton.textView.setText("Standard");
        l2LGButton.textView.setText("Good");
        l3LGButton.textView.setText("Excellent");
        l4LGButton.textView.setText("Star");

        l1LGButton.imageButton.setBackgroundColor(new LevelService().getLevelColor(1));
        l2LGButton.imageButton.setBackgroundColor(new LevelService().getLevelColor(2));
        l3LGButton.imageButton.setBackgroundColor(new LevelService().getLevelColor(3));
        l4LGButton.imageButton.setBackgroundColor(new LevelService().getLevelColor(4));

        //setCheckable
        l1LGButton.setCheckable(true);
        l2LGButton.setCheckable(true);
        l3LGButton.setCheckable(true);
        l4LGButton.setCheckable(true);

        //onClick
        l1LGButton.setOnClickListener(this);
        l2LGButton.setOnClickListener(this);
        l3LGButton.setOnClickListener(this);
        l4LGButton.setOnClickListener(this);

        //Shape
        ShapeUtil.roundViewOnly(l1LGButton.imageButton);
        ShapeUtil.roundViewOnly(l2LGButton.imageButton);
        ShapeUtil.roundViewOnly(l3LGButton.imageButton);
        ShapeUtil.roundViewOnly(l4LGButton.imageButton);

    }

    @Override
    public void onClick(View view) {
        LGButton selected = (LGButton)view;
        // The state is read before the reset below, because after clearing, every click would look
        // like a click on an unchecked button.
        boolean selectedStatus = selected.isCheckVisible();
        //init
        l1LGButton.setCheckVisible(false);
        l2LGButton.setCheckVisible(false);
        l3LGButton.setCheckVisible(false);
        l4LGButton.setCheckVisible(false);
        //toggle the clicked button
        if (selectedStatus){
            selected.setCheckVisible(false);
        } else {
            selected.setCheckVisible(true);
        }
    }

    public int getSelectedLevel(){
        // The result is -1 when no button shows a mark. The checks run from 1 to 4, so the lowest
        // visible level wins.
        int level = -1;

        if (l1LGButton.isCheckVisible()){
            level = 1;
        } else if (l2LGButton.isCheckVisible()){
            level = 2;
        } else if (l3LGButton.isCheckVisible()){
            level = 3;
        } else if (l4LGButton.isCheckVisible()){
            level = 4;
        }

        return level;
    }
}
