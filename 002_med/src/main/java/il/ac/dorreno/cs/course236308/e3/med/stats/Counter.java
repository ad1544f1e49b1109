/*
 * Holds a running weighted sum and count so that values added with a specimen count average
 * correctly; null values are ignored, and getAvg is null until a nonzero count has been added.
 */
package il.ac.dorreno.cs.course236308.e3.med.stats;

public class Counter {
    
    double product = 0;
    int numCounted = 0;
    
    public Counter() { }
    
    public Counter(Counter c){
        product = c.product;
        numCounted = c.numCounted;
    }
    
    public void count(Double val, int numSpeciments){
        if (val != null) {
            product += val.doubleValue() * numSpeciments;
            numCounted += numSpeciments;
        }
    }
    
    public Double getAvg(){
        if (numCounted == 0){
            return null;
        }
        return new Double(product / numCounted);
    }
    
    public int getNumSpeciments(){
        return numCounted ;
    }
}
