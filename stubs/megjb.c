/* Stand-in for the native library megjb of China Unicom's billing SDK: empty, so that it loads. */
