/*
 * Lists fifty-two more animation ids, animation_26 through animation_77, as int constants whose
 * values rise by exactly one with each suffix step, with no gaps. The whole run, 2130903040 to
 * 2130903091, lies above the highest AnimationResources value, 2130837582, so an id from one class
 * never equals one from the other.
 */
package app.api;

/**Extra animation resource ids.
 * */
public final class ExtraAnimationResources {


    /**
     * Base of the run: animation_n equals 2130903040 plus (n minus 26), so the suffix does not
     * start at zero or one.
     */
    public static final int animation_26 = 2130903040;


    public static final int animation_27 = 2130903041;

    public static final int animation_28 = 2130903042;


    public static final int animation_29 = 2130903043;


    public static final int animation_30 = 2130903044;


    public static final int animation_31 = 2130903045;


    public static final int animation_32 = 2130903046;


    public static final int animation_33 = 2130903047;


    public static final int animation_34 = 2130903048;


    public static final int animation_35 = 2130903049;


    public static final int animation_36 = 2130903050;


    public static final int animation_37 = 2130903051;


    public static final int animation_38 = 2130903052;


    public static final int animation_39 = 2130903053;


    public static final int animation_40 = 2130903054;


    public static final int animation_41 = 2130903055;


    public static final int animation_42 = 2130903056;


    public static final int animation_43 = 2130903057;


    public static final int animation_44 = 2130903058;


    public static final int animation_45 = 2130903059;


    public static final int animation_46 = 2130903060;


    public static final int animation_47 = 2130903061;


    public static final int animation_48 = 2130903062;


    public static final int animation_49 = 2130903063;


    /**
     * Worked case of the rule: 2130903040 + (50 − 26) = 2130903064.
     */
    public static final int animation_50 = 2130903064;


    public static final int animation_51 = 2130903065;


    public static final int animation_52 = 2130903066;


    public static final int animation_53 = 2130903067;


    public static final int animation_54 = 2130903068;


    public static final int animation_55 = 2130903069;


    public static final int animation_56 = 2130903070;


    public static final int animation_57 = 2130903071;


    public static final int animation_58 = 2130903072;


    public static final int animation_59 = 2130903073;



    /**
     * Continues the same step: 2130903040 + (60 − 26) = 2130903074, despite the extra blank lines
     * around it.
     */
    public static final int animation_60 = 2130903074;


    public static final int animation_61 = 2130903075;


    public static final int animation_62 = 2130903076;


    public static final int animation_63 = 2130903077;


    public static final int animation_64 = 2130903078;


    public static final int animation_65 = 2130903079;



    public static final int animation_66 = 2130903080;


    public static final int animation_67 = 2130903081;



    public static final int animation_68 = 2130903082;


    public static final int animation_69 = 2130903083;



    public static final int animation_70 = 2130903084;


    public static final int animation_71 = 2130903085;



    public static final int animation_72 = 2130903086;


    public static final int animation_73 = 2130903087;


    public static final int animation_74 = 2130903088;

    public static final int animation_75 = 2130903089;


    public static final int animation_76 = 2130903090;

    /**
     * End of the run: 2130903040 + (77 − 26) = 2130903091.
     */
    public static final int animation_77 = 2130903091;




}
