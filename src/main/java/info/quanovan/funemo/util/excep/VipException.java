/*
 * Unchecked exception whose fixed message says the feature needs an activated membership.
 */
package info.quanovan.funemo.util.excep;

public class VipException extends RuntimeException{
    public VipException(){
        super("该功能需激活会员后解锁!");
    }
}
