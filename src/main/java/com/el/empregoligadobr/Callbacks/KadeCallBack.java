/*
 * Declares a callback that delivers a list of KadeResults once done.
 */
package com.el.empregoligadobr.Callbacks;

import com.el.empregoligadobr.Models.Resources.Kade.KadeResults;

import java.util.ArrayList;

public interface KadeCallBack {
                void done(ArrayList<KadeResults> results);

            }
