package com.skydoves.medal;

public final class R
{
    public static final class attr
    {
        public static final int degreeX = 2130772274;
        public static final int degreeZ = 2130772275;
        public static final int direction = 2130772270;
        public static final int loop = 2130772272;
        public static final int speed = 2130772273;
        public static final int turn = 2130772271;
        public static final int type = 2130772269;

        public attr()
        {
        }
    }

    public static final class id_2
    {
        public static final int children = 2131624061;
        public static final int left = 2131624042;
        public static final int parent = 2131624001;
        public static final int right = 2131624043;

        public id_2()
        {
        }
    }

    public static final class styleable
    {
        public static final int MedalLayout_degreeX = 5;
        public static final int MedalLayout_degreeZ = 6;
        public static final int MedalLayout_direction = 1;
        public static final int MedalLayout_loop = 3;
        public static final int MedalLayout[] = {
            2130772269, 2130772270, 2130772271, 2130772272, 2130772273, 2130772274, 2130772275
        };
        public static final int MedalLayout_speed = 4;
        public static final int MedalLayout_turn = 2;
        public static final int MedalLayout_type = 0;

        public styleable()
        {
        }
    }


    public R()
    {
    }
}
