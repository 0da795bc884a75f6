package com.devs.acr;

/**
 * Generated class with references to document resources in the application's package.
 */
public final class R {

    private R() {
        // This class is not publicly instantiable.
    }

    /**
     * References to string document resources.
     */
    public static final class string {

        private string() {
            // This class is not publicly instantiable.
        }

        /**
         * Resource ID for: {@value}.
         */
        public static final int app_name = 2131886121;
    }

    /**
     * References to layout document resources.
     */
    public static final class layout {

        private layout() {
            // This class is not publicly instantiable.
        }

        /**
         * Resource ID for: {@value}.
         */
        public static final int activity_erroe_reporter = 2131558428;
    }

    /**
     * References to id document resources.
     */
    public static final class id {

        private id() {
            // This class is not publicly instantiable.
        }

        /**
         * Resource ID for: {@value}.
         */
        public static final int tv_cancel = 2131362329;

        /**
         * Resource ID for: {@value}.
         */
        public static final int tv_message = 2131362330;

        /**
         * Resource ID for: {@value}.
         */
        public static final int tv_report = 2131362331;

        /**
         * Resource ID for: {@value}.
         */
        public static final int tv_title = 2131362332;

        /**
         * Resource ID for: {@value}.
         */
        public static final int ll_layout = 2131362148;
    }

    /**
     * References to drawable document resources.
     */
    public static final class drawable {

        private drawable() {
            // This class is not publicly instantiable.
        }

        /**
         * Resource ID for: {@value}.
         */
        public static final int ic_warning_black_36dp = 2131231474;

        /**
         * Resource ID for: {@value}.
         */
        public static final int ic_warning_black_48dp = 2131231475;
    }
}
