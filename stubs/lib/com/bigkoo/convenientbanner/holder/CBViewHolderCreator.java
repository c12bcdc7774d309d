// Stand-in for ConvenientBanner 2.0.5 CBViewHolderCreator (the return type is the type variable, as in the library).
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
