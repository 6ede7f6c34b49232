// Stand-in for FaceUnity's beauty module (com.faceunity.nama.data.FaceBeautyAndFilterDataFactory,
// not served; its renderer is native): the callers only use its parameter getter type, through
// which a beauty parameter's current value is read.
package com.faceunity.nama.data;

public class FaceBeautyAndFilterDataFactory {

    public interface FaceBeautyGetParamInterface {
        double getValue();
    }
}
