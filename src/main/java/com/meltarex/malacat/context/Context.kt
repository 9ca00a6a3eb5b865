package com.meltarex.malacat.context
