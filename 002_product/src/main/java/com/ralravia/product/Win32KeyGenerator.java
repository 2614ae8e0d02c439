/*
 * Command-line tool that prints the system id from the hostname-based generator.
 */
package com.ralravia.product;

import com.ralravia.product.system.HostnameSystemIdGenerator;
import com.ralravia.util.KeepClassName;

@KeepClassName
public class Win32KeyGenerator
{
    /**
     * Arguments are ignored, and any failure from the generator propagates out of main.
     */
    public static void main(String[] args) throws Exception
    {
        System.out.println(new HostnameSystemIdGenerator().getSystemId());
    }
}
