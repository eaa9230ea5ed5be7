/*
 * Describes one print area: a type, a scale and the minimum and maximum x and y bounds. The empty
 * constructor leaves the type null and every number zero.
 */
package com.norderen.android.mapapp.purchase.datacontract;

public class PrintData {
    public String Type;
    public int Scale;
    public int XMin;
    public int XMax;
    public int YMin;
    public int YMax;

    public PrintData(){
    }

    public PrintData(String type, int scale, int xmin, int xmax, int ymin, int ymax){
        this.Type = type;
        this.Scale = scale;
        this.XMin = xmin;
        this.XMax = xmax;
        this.YMin = ymin;
        this.YMax = ymax;
    }
}
