/*
 * Evaluates an arithmetic string of numbers, + - * / and parentheses to a double by rewriting the
 * text step by step. calculation reduces each outermost parenthesised group with a recursive call.
 * chengChu then collapses one multiplication or division at a time, using operator positions from
 * loc. jiaJian finally folds the additions and subtractions, and partial results re-enter the
 * string as double text such as "12.0".
 */
package me.dz.dreamcleaner.Manager;

import java.util.ArrayList;

public class FlexibleFormula {
    private String statement="该代码由示例服服主原创制作作者QQ 123456789";
    /**
     * 计算公式,出错时返回0
     */
    public static double mathematical(String formula) {
        try {
           return calculation(formula);
        } catch (Exception e) {
            // Every Exception is caught, including NumberFormatException from an operand that does
            // not parse, so a failed formula and a real result of 0 look the same to the caller.
            System.out.println("[DreamCleaner] 公式错误,运算失败: "+formula);
            return  0;
        }
    }

    /**
     * For "(1+(2*3))*2", the outer group's inner text "1+(2*3)" goes to a nested call, which
     * reduces "(2*3)" to "6.0" and returns 7.0. The string becomes "7.0*2", which chengChu turns
     * into 14.0. num tracks nesting depth, so only a ")" that brings it back to 0 closes a group.
     */
    public static double calculation(String formula) {
        while(formula.contains("(")) {
            //小括号下标
            int j=-1,n=-1;
            //当前括号嵌套层数
            int num=0;
            for(int i=0; i<formula.length(); i++) {
                //判断有多少组
                if(formula.charAt(i)=='(') {
                    //只记录最外层括号开始的位置
                    if(num==0) {
                        j=i;
                    }
                    num++;
                }
                if(formula.charAt(i)==')'&&num>0) {
                    if(num==1) {
                        num=0;
                        n=i;

                        String group=formula.substring(j,n+1);
                        String inner = formula.substring(j + 1, n);
                        formula=formula.replace(group,calculation(inner)+"");

                    }else {
                        num--;
                    }
                }
            }
            // No group closed, so a "(" has no matching ")".
            if(n==-1) throw new IllegalArgumentException(formula);
        }
        return chengChu(formula);
    }

    /**
     * Evaluates the leftmost * or / first and splices its result back into the string, then
     * recurses until none remain. Only then does addition/subtraction run. For "2+3*4", loc is
     * [1,3] and index is 3. The left part "2" is kept and the product is appended with its sign,
     * giving "2+12.0" and finally 14.0.
     */
    public static double chengChu(String formula) {

        ArrayList<Integer> loc = loc(formula);

        int i = formula.indexOf("*");
        int f = formula.indexOf("/");
        if( (i>0)|(f>0) ) {
        //从左到右计算乘除
        int index=(i>0&&f>0)?Math.min(i, f):Math.max(i, f);
        int in=loc.indexOf(index);
            if(in==0) {
                if(loc.size()==in+1) {
                    return chengChu(formula, index, loc);
                }else {
                    return chengChu(chengChu(formula, index, loc)+formula.substring(loc.get(in+1)));
                }
            }else {
                // The left operand took the "+" or "-" before it as its sign, so the result goes
                // back in that operator's place with its own sign.
                String d;
                if(loc.size()==in+1) {
                    d=chengChu(formula, index, loc)+"";
                }else {
                    d=chengChu(chengChu(formula, index, loc)+formula.substring(loc.get(in+1)))+"";
                }
                return chengChu(formula.substring(0,loc.get(in-1))+(d.startsWith("-")?"":"+")+d);
            }


        }
        return jiaJian(formula);

    }

    /**
     * Operand bounds come from loc: the left operand starts at the previous operator's position,
     * so it includes that sign character, and the right operand ends at the next operator.
     * parseDouble accepts "+3" or "-2", and division by zero yields Infinity or NaN instead of
     * throwing.
     */
    public static double chengChu(String formula,int index,ArrayList<Integer> loc ) {
        double left = 0;
        double right=0;
        int in=loc.indexOf(index);
        if(in==0) {

            left = Double.parseDouble(formula.substring(0,index));
        }else {

            left = Double.parseDouble(formula.substring(loc.get(in-1),index));
        }

        if(loc.size()==in+1) {

            right=Double.parseDouble(formula.substring(index+1));
        }else {
            right = Double.parseDouble(formula.substring(index+1,loc.get(in+1)));
        }


        char c = formula.charAt(index);
        if(c=='*') {
            return left*right;
        }

        return left/right;

    }

    /**
     * Splits at the rightmost + or -, so everything to its left is evaluated first and subtraction
     * stays left-associative: "5-2+1" is jiaJian("5-2")+1 = 4.0. A sign at index 0 is not a split
     * point, so "-6.0" goes straight to parseDouble.
     */
    public static double jiaJian(String formula) {

        int i= formula.lastIndexOf("+");
        int f= formula.lastIndexOf("-");
        if(((i>0)|(f>0))) {
            int index=Math.max(i, f);
            String operator = formula.substring(index, index+1);
            if(operator.equals("+")) {
                return jiaJian(formula.substring(0,index))+Double.parseDouble(formula.substring(index+1));
            }else {
                return jiaJian(formula.substring(0,index))-Double.parseDouble(formula.substring(index+1));
            }

        }
        return Double.parseDouble(formula);
    }

    /**
     * All four operators map to one marker of the same length, so the positions, in ascending
     * order, refer to the original string.
     */
    public static ArrayList<Integer> loc(String s){
        ArrayList<Integer> positions=new ArrayList<>();

        s=s.replace("*","!");
        s=s.replace("/","!");
        s=s.replace("-","!");
        s=s.replace("+","!");

        for(int x=0;x<s.length();x++) {
            if(s.charAt(x)=='!') {
                positions.add(x);

            }



        }
        return positions;

    }
}
